package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import app.loader.CachedFileLoader;
import app.loader.ImageTask.ErrorListener;
import app.map.loader.ImageLoaderConfig;
import app.result.WeatherRequestScheduler;

/**
 * Card loader of a homescreen map card (as RadarTileLoader is for the warnings image): its image
 * loader draws the card's map at the requested size. Where the loader's own result is no bitmap
 * (parsed data, or nothing), it hands the bitmap over through {@link #bitmap} and its result only
 * signals that the bitmap is complete.
 */
public abstract class MapCardLoader
extends AbstractCachedLoader<Bitmap>
{
    protected final Context       context;
    private final ErrorListener   listener;
    protected Bitmap              bitmap;
    private CachedFileLoader<?>   request;

    protected MapCardLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.context = context;
        this.listener = errorListener;
    }

    /**
     * The card's image loader for the given size; it calls scheduleLoad when it needs a reload.
     */
    protected abstract CachedFileLoader<?> createRequest( ImageLoaderConfig config );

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
        final CachedFileLoader<?> request = this.createRequest( config );
        this.request = request;
        this.schedule( request );
    }

    private <T> void schedule( final CachedFileLoader<T> request )
    {
        WeatherRequestScheduler.schedule2( request, ( result, cached ) -> this.deliverResult( result instanceof Bitmap ? (Bitmap) result : this.bitmap, request.getFile().lastModified() ), this.listener );
    }
}
