/*
 * Loads a bitmap at the requested width and height through an AvalanchesImageLoader and passes it,
 * stamped with the request file's modification time, to the cached-loader base class. startLoading
 * keeps the request in a field and schedules it with a BitmapLoadCallback and the caller's error
 * listener, and a success comes back through the static deliver. cancelLoading unschedules the
 * request and clears the field.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.loader.ImageTask;
import app.loader.LoadResult;
import app.map.loader.AvalanchesImageLoader;
import app.map.loader.ImageLoaderConfig;
import app.result.CacheHeaderRequest;
import app.result.WeatherRequestScheduler;

public class BitmapLoader extends AbstractCachedLoader<Bitmap> {

    private Context context;
    private CacheHeaderRequest request;
    private ImageTask.ErrorListener listener;

    public BitmapLoader(Context context, ImageTask.ErrorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reads the timestamp from the stored request, so it needs the success to arrive before
     * cancelLoading clears the field.
     */
    private void cacheBitmap(Bitmap result, LoadResult loadResult) {
        deliverResult(result, request.getFile().lastModified());
    }

    public static void deliver(BitmapLoader loader, Bitmap result, LoadResult loadResult) {
        loader.cacheBitmap(result, loadResult);
    }

    @Override
    protected void startLoading() {
        ImageLoaderConfig loaderConfig = new ImageLoaderConfig(
            getRequestedWidth(),
            getRequestedHeight(),
            false,
            false,
            null
        );
        AvalanchesImageLoader request = new AvalanchesImageLoader(context, loaderConfig, new BitmapRefreshTask(this));
        this.request = request;
        WeatherRequestScheduler.schedule2(request, new BitmapLoadCallback(this), listener);
    }

    @Override
    protected void cancelLoading() {
        if (request != null) {
            WeatherRequestScheduler.unschedule(request);
            request = null;
        }
    }
}
