package app.loader2;

import android.content.Context;

import app.loader.CachedFileLoader;
import app.loader.ImageTask.ErrorListener;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.NowcastImageLoader;

/**
 * Loads the warning monitor card's map: the nowcast warnings drawn on the homescreen map at the
 * requested size. The image loader hands over the bitmap; the parsed warnings only signal that it
 * is complete (as in RegionWarningsLoader).
 */
public class WarnmonitorPresenter
extends MapCardLoader
{
    public WarnmonitorPresenter( final Context context, final ErrorListener errorListener )
    {
        super( context, errorListener );
    }

    @Override
    protected CachedFileLoader<?> createRequest( final ImageLoaderConfig config )
    {
        return new NowcastImageLoader( this.context, config, this::scheduleLoad, bitmap -> this.bitmap = bitmap );
    }
}
