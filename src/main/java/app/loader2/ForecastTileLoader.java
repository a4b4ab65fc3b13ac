/*
 * Fetches a bitmap at the requested size through a TbiAnimationLoader scheduled on
 * WeatherRequestScheduler. The loader gets a ForecastTileRefreshTask that calls scheduleLoad.
 * Completed bitmaps come back through ForecastBitmapCallback to deliverTile, which stamps them
 * with the request file's modification time. cancelLoading unschedules the request and drops the
 * reference.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.loader.ImageLoaderConfig;
import app.map.loader.TbiAnimationLoader;
import app.result.CacheHeaderRequest;
import app.result.WeatherRequestScheduler;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;

public class ForecastTileLoader
extends AbstractCachedLoader<Bitmap>
{
    private Context             context;
    private ErrorListener       listener;
    private CacheHeaderRequest  request;
    
    
    /**
     * The cached argument is unused. The timestamp comes from this.request, which must still be
     * set when the result arrives.
     */
    private void deliverTile( final Bitmap bitmap, final LoadResult cached )
    {
        final CacheHeaderRequest localCacheRequest;
        final long               lastModified;
        localCacheRequest = this.request;
        lastModified = localCacheRequest.getFile().lastModified();
        this.deliverResult( bitmap, lastModified );
    }
    
    @Override
    protected void cancelLoading()
    {
        // A null request returns early, so calls from stopLoading and reload with nothing
        // scheduled do nothing.
        final CacheHeaderRequest activeRequest;
        activeRequest = this.request;
        if ( activeRequest == null )
            return;
        WeatherRequestScheduler.unschedule( activeRequest );
        this.request = null;
    }
    
    public ForecastTileLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.context = context;
        this.listener = errorListener;
    }
    
    public static void handleTileResult( final ForecastTileLoader loader, final Bitmap bitmap, final LoadResult cached )
    {
        loader.deliverTile( bitmap, cached );
    }
    
    @Override
    protected void startLoading()
    {
        final ImageLoaderConfig config;
        config = new ImageLoaderConfig( this.getRequestedWidth(), this.getRequestedHeight(), false, false, null );
        final ForecastBitmapCallback resultListener;
        resultListener = new ForecastBitmapCallback( this );
        final ErrorListener errorListener;
        errorListener = this.listener;
        final CacheHeaderRequest request;
        // A new request is built on each start, so it uses the current requested size.
        this.request = ( request = new TbiAnimationLoader( this.context, config, new ForecastTileRefreshTask( this ) ) );
        WeatherRequestScheduler.schedule2( request, resultListener, errorListener );
    }
}
