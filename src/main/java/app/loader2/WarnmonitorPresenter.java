package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.loader.ImageTask.ErrorListener;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.NowcastImageLoader;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import de.weldaro.ixvilin.shared.map.NowcastWarnings;

/**
 * Loads the warning monitor card's map: the nowcast warnings drawn on the homescreen map at the
 * requested size. The image loader hands over the bitmap; the parsed warnings only signal that it
 * is complete (as in RegionWarningsLoader).
 */
public class WarnmonitorPresenter
extends AbstractCachedLoader<Bitmap>
{
    private final Context       context;
    private final ErrorListener listener;
    private Bitmap              bitmap;
    private CacheHeaderJsonRequest<NowcastWarnings> request;

    public WarnmonitorPresenter( final Context context, final ErrorListener errorListener )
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
        final CacheHeaderJsonRequest<NowcastWarnings> request = new NowcastImageLoader( this.context, config, this::scheduleLoad, bitmap -> this.bitmap = bitmap );
        this.request = request;
        WeatherRequestScheduler.schedule2( request, ( warnings, cached ) -> this.deliverResult( this.bitmap, request.getFile().lastModified() ), this.listener );
    }
}
