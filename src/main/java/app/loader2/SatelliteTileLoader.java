/*
 * Loads a bitmap at the requested size through a HomescreenWarningsSecondaryImageLoader scheduled
 * on WeatherRequestScheduler. A SatelliteRefreshTask gives the image loader access to
 * scheduleLoad. SatelliteBitmapCallback brings finished bitmaps to deliverTile, which stamps them
 * with the request file's modification time before listeners get them.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.loader.HomescreenWarningsSecondaryImageLoader;
import app.map.loader.ImageLoaderConfig;
import app.result.CacheHeaderRequest;
import app.result.WeatherRequestScheduler;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;

public class SatelliteTileLoader
extends AbstractCachedLoader<Bitmap>
{
    private Context             context;
    private ErrorListener       listener;
    private CacheHeaderRequest  request;
    
    
    /**
     * Needs this.request to still hold the request whose result is arriving; the cached argument
     * is unused.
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
     * A null request returns early, so the unconditional calls from stopLoading and reload do
     * nothing when no request is active.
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
    
    public SatelliteTileLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.context = context;
        this.listener = errorListener;
    }
    
    public static void handleTileResult( final SatelliteTileLoader loader, final Bitmap bitmap, final LoadResult cached )
    {
        loader.deliverTile( bitmap, cached );
    }
    
    @Override
    protected void startLoading()
    {
        final ImageLoaderConfig config;
        final CacheHeaderRequest request;
        // The size is read from the base class at each start, so a size change made through
        // addListener reaches the next request.
        config = new ImageLoaderConfig( this.getRequestedWidth(), this.getRequestedHeight(), false, false, null );
        final SatelliteBitmapCallback resultListener;
        resultListener = new SatelliteBitmapCallback( this );
        final ErrorListener errorListener;
        errorListener = this.listener;
        this.request = ( request = new HomescreenWarningsSecondaryImageLoader( this.context, config, new SatelliteRefreshTask( this ) ) );
        WeatherRequestScheduler.schedule2( request, resultListener, errorListener );
    }
}
