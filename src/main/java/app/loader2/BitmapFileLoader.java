/*
 * Loads one bitmap at the requested size through a SturmflutImageLoader scheduled on
 * WeatherRequestScheduler and shares it with AbstractCachedLoader listeners. startLoading builds
 * the request with a BitmapFileCallback and scheduleLoad, cancelLoading unschedules it, and
 * handleBitmapResult passes a finished bitmap to deliverBitmap.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.loader.ImageLoaderConfig;
import app.map.loader.SturmflutImageLoader;
import app.result.CacheHeaderRequest;
import app.result.WeatherRequestScheduler;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;

public class BitmapFileLoader
extends AbstractCachedLoader<Bitmap>
{
    private Context             context;
    private ErrorListener       listener;
    private CacheHeaderRequest  request;


    /**
     * Stamps the result with the modification time of the request's file, so this.request must
     * still be set; the cached argument is not read.
     */
    private void deliverBitmap( final Bitmap result, final LoadResult cached )
    {
        final CacheHeaderRequest localCacheRequest;
        final long               lastModified;
        localCacheRequest = this.request;
        lastModified = localCacheRequest.getFile().lastModified();
        this.deliverResult( result, lastModified );
    }
    
    /**
     * The null check turns repeated calls into no-ops, since the base class calls this even when
     * nothing is scheduled.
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
    
    public BitmapFileLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.context = context;
        this.listener = errorListener;
    }
    
    public static void handleBitmapResult( final BitmapFileLoader loader, final Bitmap result, final LoadResult cached )
    {
        loader.deliverBitmap( result, cached );
    }
    
    @Override
    protected void startLoading()
    {
        final ImageLoaderConfig config;
        config = new ImageLoaderConfig( this.getRequestedWidth(), this.getRequestedHeight(), false, false, null );
        final BitmapFileCallback resultListener;
        resultListener = new BitmapFileCallback( this );
        final ErrorListener errorListener;
        errorListener = this.listener;
        final CacheHeaderRequest request;
        // Hands scheduleLoad to the image loader so it can mark a pending delivery for listeners.
        this.request = ( request = new SturmflutImageLoader( this.context, config, this::scheduleLoad ) );
        WeatherRequestScheduler.schedule2( request, resultListener, errorListener );
    }
}
