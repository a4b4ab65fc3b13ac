package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.loader.ImageTask.ErrorListener;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.ZipOverlayLoader;
import app.result.VoidCacheHeaderRequest;
import app.result.WeatherRequestScheduler;

/**
 * Loads the weather card's map: clouds, radar and lightning of one zip drawn on the homescreen map
 * at the requested size. The image loader hands over the bitmap; its own result is empty and only
 * signals that the bitmap is complete.
 */
public class KartenWetterPresenter
extends AbstractCachedLoader<Bitmap>
{
    private final Context         context;
    private final ErrorListener   listener;
    private Bitmap                bitmap;
    private VoidCacheHeaderRequest request;

    public KartenWetterPresenter( final Context context, final ErrorListener errorListener )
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
        final VoidCacheHeaderRequest request = new ZipOverlayLoader( this.context, config, this::scheduleLoad, bitmap -> this.bitmap = bitmap );
        this.request = request;
        WeatherRequestScheduler.schedule2( request, ( none, cached ) -> this.deliverResult( this.bitmap, request.getFile().lastModified() ), this.listener );
    }
}
