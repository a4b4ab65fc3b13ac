package app.loader2;

import android.content.Context;

import app.loader.ImageTask.ErrorListener;

/**
 * Loads the big maps card's picture. The maps product opens the same animation screen as the
 * weather maps (MainActivity's product routes), so its card shows the same weather map.
 */
public class MapsPresenter
extends KartenWetterPresenter
{
    public MapsPresenter( final Context context, final ErrorListener errorListener )
    {
        super( context, errorListener );
    }
}
