package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.loader.ImageTask.ErrorListener;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.WindImageLoader;
import app.result.CacheHeaderRequest;
import app.result.WeatherRequestScheduler;

/**
 * Loads the wind card's map: the wind image drawn through the homescreen wind overlay at the
 * requested size (as RadarTileLoader does for the warnings image).
 */
public class KartenWindPresenter
extends AbstractCachedLoader<Bitmap>
{
    private final Context       context;
    private final ErrorListener listener;
    private CacheHeaderRequest  request;

    public KartenWindPresenter( final Context context, final ErrorListener errorListener )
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
        final CacheHeaderRequest request = new WindImageLoader( this.context, config, this::scheduleLoad );
        this.request = request;
        WeatherRequestScheduler.schedule2( request, ( bitmap, cached ) -> this.deliverResult( bitmap, request.getFile().lastModified() ), this.listener );
    }
}
