package app.loader2;

import android.content.Context;

import app.loader.CachedFileLoader;
import app.loader.ImageTask.ErrorListener;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.ZipOverlayLoader;

/**
 * Loads the weather card's map: clouds, radar and lightning of one zip drawn on the homescreen map
 * at the requested size. The image loader hands over the bitmap; its own result is empty and only
 * signals that the bitmap is complete.
 */
public class KartenWetterPresenter
extends MapCardLoader
{
    public KartenWetterPresenter( final Context context, final ErrorListener errorListener )
    {
        super( context, errorListener );
    }

    @Override
    protected CachedFileLoader<?> createRequest( final ImageLoaderConfig config )
    {
        return new ZipOverlayLoader( this.context, config, this::scheduleLoad, bitmap -> this.bitmap = bitmap );
    }
}
