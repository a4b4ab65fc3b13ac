/*
 * Loads warnings for a favorite's Ort through the inherited fetchWarnings, keyed by the Ort's id
 * as text.
 */
package app.loader2;

import android.content.Context;

import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.Ort;
import app.loader.ImageTask.ErrorListener;

public class FavoriteOrtLoader
extends StationWarningsLoader
{
    /**
     * Set this before a listener starts the load. startLoading does nothing while it is null or
     * while the Ort fails isInGermany, and loading then stays set until reload or stopLoading.
     */
    public Favorite     favorite;
    
    
    public FavoriteOrtLoader( final Context context, final ErrorListener errorListener )
    {
        super( context, errorListener );
        this.favorite = null;
    }
    
    @Override
    protected void startLoading()
    {
        if ( this.favorite != null ) {
            final Ort         ort;
            final StringBuilder  stringBuilder;
            stringBuilder = new StringBuilder();
            ort = this.favorite.getOrt();
            if ( ort.isInGermany() )
                this.fetchWarnings( stringBuilder.append( ort.getOrtId() ) );
        }
    }
}
