/*
 * Loads a bitmap at the requested size through a UvIndexImageLoader scheduled on
 * WeatherRequestScheduler and shares it with AbstractCachedLoader listeners. The image loader gets
 * a WeatherMapRefreshTask for scheduleLoad. WeatherMapBitmapCallback routes finished bitmaps to
 * deliverTile, which attaches the request file's modification time.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.loader.ImageLoaderConfig;
import app.map.loader.UvIndexImageLoader;
import app.result.CacheHeaderRequest;
import app.result.WeatherRequestScheduler;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;

public class WeatherMapTileLoader
extends AbstractCachedLoader<Bitmap>
{
    private Context             context;
    private ErrorListener       listener;
    private CacheHeaderRequest  request;
    
    
    /**
     * Relies on this.request being set when the result arrives; the cached argument is not read.
     */
    private void deliverTile( final Bitmap bitmap, final LoadResult cached )
    {
        final CacheHeaderRequest localCacheRequest;
        final long               lastModified;
        localCacheRequest = this.request;
        lastModified = localCacheRequest.getFile().lastModified();
        this.deliverResult( bitmap, lastModified );
    }
    
    /**
     * The null guard lets stopLoading and reload call this with nothing scheduled.
     */
    @Override
    protected void cancelLoading()
    {
        final CacheHeaderRequest activeRequest;
        activeRequest = this.request;
        if ( activeRequest == null )
            return;
        WeatherRequestScheduler.unschedule( activeRequest );
        this.request = null;
    }
    
    public WeatherMapTileLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.context = context;
        this.listener = errorListener;
    }
    
    public static void handleTileResult( final WeatherMapTileLoader loader, final Bitmap bitmap, final LoadResult cached )
    {
        loader.deliverTile( bitmap, cached );
    }
    
    @Override
    protected void startLoading()
    {
        final ImageLoaderConfig config;
        final CacheHeaderRequest request;
        // A new config is built from the current requested size on each start.
        config = new ImageLoaderConfig( this.getRequestedWidth(), this.getRequestedHeight(), false, false, null );
        final WeatherMapBitmapCallback resultListener;
        resultListener = new WeatherMapBitmapCallback( this );
        final ErrorListener errorListener;
        errorListener = this.listener;
        this.request = ( request = new UvIndexImageLoader( this.context, config, new WeatherMapRefreshTask( this ) ) );
        WeatherRequestScheduler.schedule2( request, resultListener, errorListener );
    }
}
