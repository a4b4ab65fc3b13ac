/*
 * Runs a CrowdsourcingOverviewLoader at the requested size and turns its completion into a bitmap
 * delivery. startLoading wires three callbacks to this instance: CrowdsourcingMapBitmapListener
 * fills the bitmap field, CrowdsourcingMapRefreshTask calls scheduleLoad, and
 * CrowdsourcingCallback reaches handleOverviewResult. That path delivers the stored bitmap,
 * stamped with the request file's modification time, and cancelLoading unschedules the request.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;
import app.map.loader.CrowdsourcingOverviewLoader;
import app.map.loader.ImageLoaderConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;

/**
 * Listeners receive the bitmap stored by CrowdsourcingMapBitmapListener. The overview JSON only marks
 * completion.
 */
public class CrowdsourcingMapLoader
extends AbstractCachedLoader<Bitmap>
{
    /**
     * Starts null and is kept across cancel and restart, so a delivery can carry a bitmap from an
     * earlier load if no new one has been stored yet.
     */
    private Bitmap      bitmap;
    private Context     context;
    private ErrorListener       listener;
    private CacheHeaderJsonRequest<CrowdsourcingOverview>  request;
    
    
    public CrowdsourcingMapLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.bitmap = null;
        this.context = context;
        this.listener = errorListener;
    }
    
    public static void setBitmapValue( final CrowdsourcingMapLoader loader, final Bitmap bitmap )
    {
        loader.storeBitmap( bitmap );
    }
    
    /**
     * Neither argument is read. If no bitmap arrived before the overview result, null is delivered
     * and becomes the cached value. this.request must not be null here.
     */
    private void deliverOverview( final CrowdsourcingOverview crowdsourcingOverview, final LoadResult cached )
    {
        final CacheHeaderJsonRequest<CrowdsourcingOverview> localCacheRequest;
        final long                                          lastModified;
        localCacheRequest = this.request;
        lastModified = localCacheRequest.getFile().lastModified();
        this.deliverResult( this.bitmap, lastModified );
    }
    
    public static void handleOverviewResult( final CrowdsourcingMapLoader loader, final CrowdsourcingOverview overview, final LoadResult cached )
    {
        loader.deliverOverview( overview, cached );
    }
    
    private void storeBitmap( final Bitmap bitmap )
    {
        this.bitmap = bitmap;
    }
    
    /**
     * The null check makes a second call, or a call with nothing started, a no-op.
     */
    @Override
    protected void cancelLoading()
    {
        final CacheHeaderJsonRequest<CrowdsourcingOverview> activeRequest;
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
        final CacheHeaderJsonRequest<CrowdsourcingOverview> request;
        config = new ImageLoaderConfig( this.getRequestedWidth(), this.getRequestedHeight(), false, false, null );
        final CrowdsourcingCallback crowdsourcingCallback;
        crowdsourcingCallback = new CrowdsourcingCallback( this );
        final ErrorListener errorListener;
        errorListener = this.listener;
        this.request = ( request = new CrowdsourcingOverviewLoader( this.context, config, new CrowdsourcingMapRefreshTask( this ), new CrowdsourcingMapBitmapListener( this ) ) );
        WeatherRequestScheduler.schedule2( request, crowdsourcingCallback, errorListener );
    }
}
