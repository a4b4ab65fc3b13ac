package app.loader2;

import android.content.Context;

import app.loader.CachedFileLoader;
import app.loader.ImageTask.ErrorListener;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.WindImageLoader;

/**
 * Loads the wind card's map: the wind image drawn through the homescreen wind overlay at the
 * requested size (as RadarTileLoader does for the warnings image).
 */
public class KartenWindPresenter
extends MapCardLoader
{
    public KartenWindPresenter( final Context context, final ErrorListener errorListener )
    {
        super( context, errorListener );
    }

    @Override
    protected CachedFileLoader<?> createRequest( final ImageLoaderConfig config )
    {
        return new WindImageLoader( this.context, config, this::scheduleLoad );
    }
}
