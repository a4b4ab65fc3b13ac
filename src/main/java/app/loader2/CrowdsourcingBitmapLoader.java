/*
 * Loads a crowdsourcing overview through CrowdsourcingOverviewLoader2 and delivers a bitmap
 * instead of the overview. The loader gets a CrowdsourcingBitmapListener, which stores incoming
 * bitmaps in the bitmap field, and a CrowdsourcingBitmapRefreshTask, which calls scheduleLoad.
 * When CrowdsourcingOverviewCallback reports the overview, deliverOverview passes the stored
 * bitmap to listeners together with the request file's modification time.
 */
package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;
import app.map.loader.CrowdsourcingOverviewLoader2;
import app.map.loader.ImageLoaderConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;

public class CrowdsourcingBitmapLoader
extends AbstractCachedLoader<Bitmap>
{
    /**
     * Latest bitmap from the overview loader; null until one arrives and not cleared by
     * cancelLoading.
     */
    private Bitmap      bitmap;
    private Context             context;
    private ErrorListener       listener;
    private CacheHeaderJsonRequest<CrowdsourcingOverview>  request;
    
    
    public CrowdsourcingBitmapLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.bitmap = null;
        this.context = context;
        this.listener = errorListener;
    }
    
    public static void setBitmap( final CrowdsourcingBitmapLoader loader, final Bitmap bitmap )
    {
        loader.storeBitmap( bitmap );
    }
    
    /**
     * Reads neither argument and delivers the bitmap field as it stands, so listeners get null if
     * no bitmap was stored before the overview result. this.request must still be set.
     */
    private void deliverOverview( final CrowdsourcingOverview crowdsourcingOverview, final LoadResult cached )
    {
        final CacheHeaderJsonRequest<CrowdsourcingOverview> localCacheRequest;
        final long                                          lastModified;
        localCacheRequest = this.request;
        lastModified = localCacheRequest.getFile().lastModified();
        this.deliverResult( this.bitmap, lastModified );
    }
    
    public static void handleOverviewResult( final CrowdsourcingBitmapLoader loader, final CrowdsourcingOverview overview, final LoadResult cached )
    {
        loader.deliverOverview( overview, cached );
    }
    
    /**
     * Only writes the field; nothing reaches listeners until the next overview result.
     */
    private void storeBitmap( final Bitmap bitmap )
    {
        this.bitmap = bitmap;
    }
    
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
        final CrowdsourcingOverviewCallback crowdsourcingOverviewCallback;
        crowdsourcingOverviewCallback = new CrowdsourcingOverviewCallback( this );
        final ErrorListener errorListener;
        errorListener = this.listener;
        // The bitmap listener, the refresh task and the result callback all point at this same
        // instance.
        this.request = ( request = new CrowdsourcingOverviewLoader2( this.context, config, new CrowdsourcingBitmapRefreshTask( this ), new CrowdsourcingBitmapListener( this ) ) );
        WeatherRequestScheduler.schedule2( request, crowdsourcingOverviewCallback, errorListener );
    }
}
