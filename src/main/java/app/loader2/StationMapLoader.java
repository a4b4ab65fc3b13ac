package app.loader2;

import android.content.Context;

import app.loader.CachedFileLoader;
import app.loader.ImageTask.ErrorListener;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.HomescreenOrteImageLoader;

/**
 * Loads the places card's map: the places' weather icons (HomescreenOrteModel) drawn on the
 * homescreen map at the requested size. The image loader hands over the bitmap; the parsed model
 * only signals that it is complete (as in RegionWarningsLoader).
 */
public class StationMapLoader
extends MapCardLoader
{
    public StationMapLoader( final Context context, final ErrorListener errorListener )
    {
        super( context, errorListener );
    }

    @Override
    protected CachedFileLoader<?> createRequest( final ImageLoaderConfig config )
    {
        return new HomescreenOrteImageLoader( this.context, config, this::scheduleLoad, bitmap -> this.bitmap = bitmap );
    }
}
