package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.loader.ImageTask.ErrorListener;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.HomescreenOrteImageLoader;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import de.weldaro.ixvilin.model.HomescreenOrteModel;

/**
 * Loads the places card's map: the places' weather icons (HomescreenOrteModel) drawn on the
 * homescreen map at the requested size. The image loader hands over the bitmap; the parsed model
 * only signals that it is complete (as in RegionWarningsLoader).
 */
public class StationMapLoader
extends AbstractCachedLoader<Bitmap>
{
    private final Context       context;
    private final ErrorListener listener;
    private Bitmap              bitmap;
    private CacheHeaderJsonRequest<HomescreenOrteModel> request;

    public StationMapLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.context = context;
        this.listener = errorListener;
    }

    @Override
    protected void cancelLoading()
    {
        if ( this.request == null )
            return;
        WeatherRequestScheduler.unschedule( this.request );
        this.request = null;
    }

    @Override
    protected void startLoading()
    {
        final ImageLoaderConfig config = new ImageLoaderConfig( this.getRequestedWidth(), this.getRequestedHeight(), false, false, null );
        final CacheHeaderJsonRequest<HomescreenOrteModel> request = new HomescreenOrteImageLoader( this.context, config, this::scheduleLoad, bitmap -> this.bitmap = bitmap );
        this.request = request;
        WeatherRequestScheduler.schedule2( request, ( places, cached ) -> this.deliverResult( this.bitmap, request.getFile().lastModified() ), this.listener );
    }
}
