/*
 * Loads a bitmap at the requested size through a WaldbrandImageLoader and passes it, stamped with
 * the request file's modification time, to the cached-loader base class. startLoading stores the
 * request and schedules it with a WarningLoadCallback and the caller's error listener, and a
 * success comes back through the static deliver. The enabled flag is copied onto each new request
 * as its skip-image-loading setting. setEnabled also updates a request that is already stored.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.loader.ImageTask;
import app.loader.LoadResult;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.WaldbrandImageLoader;
import app.result.WeatherRequestScheduler;

public class FlaggedBitmapLoader extends AbstractCachedLoader<Bitmap> {
    private Context context;
    /**
     * Starts false and is kept here so a value set before startLoading still reaches the next
     * request.
     */
    private boolean enabled = false;
    private WaldbrandImageLoader request;
    private ImageTask.ErrorListener listener;

    public FlaggedBitmapLoader(Context context, ImageTask.ErrorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void cacheBitmap(Bitmap result, LoadResult loadResult) {
        deliverResult(result, request.getFile().lastModified());
    }

    public static void deliver(FlaggedBitmapLoader loader, Bitmap result, LoadResult loadResult) {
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
        WaldbrandImageLoader request = new WaldbrandImageLoader(context, loaderConfig, new RefreshTask(this));
        request.setSkipImageLoading(enabled);
        this.request = request;
        WeatherRequestScheduler.schedule2(request, new WarningLoadCallback(this), listener);
    }

    @Override
    protected void cancelLoading() {
        if (request != null) {
            WeatherRequestScheduler.unschedule(request);
            request = null;
        }
    }

    public void setEnabled(boolean enabled) {
        if (request != null) {
            request.setSkipImageLoading(enabled);
        }
        this.enabled = enabled;
    }
}
