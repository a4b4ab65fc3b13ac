/*
 * Runs a WarningsRegionsImageLoader at the requested size and delivers a bitmap when the regions
 * JSON completes. The loader gets scheduleLoad as its refresh callback and a lambda that stores
 * each bitmap through setBitmap. When RegionWarningsCallback reports the WarningsForRegions
 * result, deliverRegionWarnings passes the stored bitmap to listeners with the request file's
 * modification time.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import de.weldaro.ixvilin.model.WarningsForRegions;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.WarningsRegionsImageLoader;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;

public class RegionWarningsLoader
extends AbstractCachedLoader<Bitmap>
{
    /**
     * Latest bitmap from the image loader; null at first and never reset by cancelLoading.
     */
    private Bitmap      bitmap;
    private Context     context;
    private ErrorListener       listener;
    private CacheHeaderJsonRequest<WarningsForRegions>  request;
    
    
    public RegionWarningsLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.bitmap = null;
        this.context = context;
        this.listener = errorListener;
    }
    
    public static void setBitmap( final RegionWarningsLoader loader, final Bitmap bitmap )
    {
        loader.storeBitmap( bitmap );
    }
    
    /**
     * The regions object and the cached argument are not read. If no bitmap has been stored yet,
     * null is delivered and cached. this.request must still be set.
     */
    private void deliverRegionWarnings( final WarningsForRegions warningsForRegions, final LoadResult cached )
    {
        final CacheHeaderJsonRequest<WarningsForRegions> localCacheRequest;
        final long                                       lastModified;
        localCacheRequest = this.request;
        lastModified = localCacheRequest.getFile().lastModified();
        this.deliverResult( this.bitmap, lastModified );
    }
    
    public static void handleRegionResult( final RegionWarningsLoader loader, final WarningsForRegions regions, final LoadResult cached )
    {
        loader.deliverRegionWarnings( regions, cached );
    }
    
    private void storeBitmap( final Bitmap bitmap )
    {
        this.bitmap = bitmap;
    }
    
    @Override
    protected void cancelLoading()
    {
        final CacheHeaderJsonRequest<WarningsForRegions> activeRequest;
        activeRequest = this.request;
        if ( activeRequest == null )
            return;
        WeatherRequestScheduler.unschedule( activeRequest );
        this.request = null;
    }
    
    @Override
    protected void startLoading()
    {
        final ImageLoaderConfig config;
        config = new ImageLoaderConfig( this.getRequestedWidth(), this.getRequestedHeight(), false, false, null );
        final RegionWarningsCallback  resultListener;
        final ErrorListener           errorListener;
        resultListener = new RegionWarningsCallback( this );
        errorListener = this.listener;
        final CacheHeaderJsonRequest<WarningsForRegions> request;
        // The lambda and the method reference both capture this loader, so the request writes into
        // this instance's bitmap field and pending flag.
        request = new WarningsRegionsImageLoader( this.context, config, this::scheduleLoad, bitmap -> setBitmap( this, bitmap ) );
        this.request = request;
        WeatherRequestScheduler.schedule2( request, resultListener, errorListener );
    }
}
