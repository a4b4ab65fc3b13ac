/*
 * Loads data for a favorite's weather station through the inherited fetchWarnings, keyed by
 * getWeatherstationId as text.
 */
package app.loader2;

import android.content.Context;

import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.util.BillingManager;
import app.loader.ImageTask.ErrorListener;

public class FavoriteStationLoader
extends WeatherstationPresenter
{
    private BillingManager  preferences;
    public Favorite         favorite;
    
    
    public FavoriteStationLoader( final Context context, final ErrorListener errorListener )
    {
        super( context, errorListener );
        this.favorite = null;
        this.preferences = BillingManager.getInstance( context );
    }
    
    @Override
    protected void startLoading()
    {
        // Skips the fetch when needsPurchase is true or no favorite is set; loading stays true, so
        // a reload is needed once either changes.
        if ( !this.preferences.needsPurchase() && this.favorite != null ) {
            this.fetchWarnings( new StringBuilder().append( this.favorite.getWeatherstationId() ) );
        }
    }
}
