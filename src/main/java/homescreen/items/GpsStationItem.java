/*
 * Drives the GPS card from three loaders. The LocationLoader delivers the current Favorite, which
 * this item stores and hands to the FavoriteOrtLoader and FavoriteStationLoader before reloading
 * them. Those two then deliver warnings keyed by Ort id and pollen bitmaps keyed by weather
 * station id. Listeners are registered in onSizeChanged and removed in onRecycle, and onPause,
 * onResume and onUpdate do nothing while no view holder is bound. A tap opens a
 * StationHostFragment for the stored favorite.
 */
package homescreen.items;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.model.WarningsHomescreen;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;
import de.weldaro.ixvilin.util.LabeledBitmap;
import de.weldaro.ixvilin.util.ThrottleGuard;

import java.util.ArrayList;
import java.util.HashMap;

import app.loader2.AbstractCachedLoader;
import app.loader2.FavoriteOrtLoader;
import app.loader2.FavoriteStationLoader;
import app.loader2.LocationLoader;

public class GpsStationItem extends HomescreenItemBase<Object, HomescreenAdapter.GpsViewHolder> {

    private LocationLoader favoriteSource;
    private FavoriteOrtLoader warningsLoader;
    private FavoriteStationLoader pollenLoader;

    /**
     * Last favorite received from the LocationLoader; null until one arrives, or after the loader
     * reports none. The warnings and pollen branches use it to pick their entries.
     */
    public Favorite favorite;

    public GpsStationItem(
            FavoriteOrtLoader warningsLoader,
            FavoriteStationLoader pollenLoader,
            LocationLoader favoriteSource) {
        this.warningsLoader = warningsLoader;
        this.pollenLoader = pollenLoader;
        this.favoriteSource = favoriteSource;
    }

    @Override
    public long getStableId() {
        // Derived from the class, so every instance reports the same id.
        return GpsStationItem.class.hashCode();
    }

    @NonNull
    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.GPS;
    }

    @Override
    public void onPause(AbstractCachedLoader source) {
        HomescreenAdapter.GpsViewHolder holder = getHolder();
        if (holder == null) return;
        // Each loader maps to its own loading indicator, and a source that matches none of the
        // three is ignored.
        if (source == favoriteSource)
            holder.showLocationLoading();
        else if (source == pollenLoader)
            holder.showPollenLoading();
        else if (source == warningsLoader)
            holder.showWarningsLoading();
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
        if (ThrottleGuard.isThrottled()) return;

        // With no favorite yet, the tap is ignored.
        if (favorite != null) {
            StationHostFragment stationHost = StationHostFragment.newInstance(null,
                    favorite.getWeatherstationId(),
                    favorite.getWeatherstationName(),
                    favorite.getOrt(),
                    "warnings",
                    0,
                    false,
                    StationHostFragment.Type.WEATHER_ON_SITE);

            fragment.pushFragment(stationHost, StationHostFragment.TAG);
        }
    }

    @Override
    public void onResume(AbstractCachedLoader source) {
        HomescreenAdapter.GpsViewHolder holder = getHolder();
        if (holder == null) return;
        if (source == warningsLoader)
            holder.showWarningsError();
        else if (source == pollenLoader || (source == favoriteSource && favorite == null))
            holder.showPollenError();
    }

    @Override
    public void onUpdate(Object data, AbstractCachedLoader source) {
        HomescreenAdapter.GpsViewHolder holder = getHolder();
        // Updates that arrive while no holder is bound are dropped, including a new favorite, so
        // this.favorite keeps its old value until an update arrives with a holder bound.
        if (holder == null) return;
        if (source == warningsLoader) {
            WarningsHomescreen result = (WarningsHomescreen) data;

            HashMap<String, ArrayList<WarningEntryGraph>> map = result.getWarnings();
            if (favorite != null && favorite.getOrt() != null) {
                // The warnings map is keyed by Ort id, and map.get returns null when the
                // favorite's Ort has no entry; that null is passed on to the holder.
                holder.bindWarnings(map.get(favorite.getOrt().getOrtId()), source.getLastModified(), getLocationName());
                holder.bindPollenIcon(result.getPollenBitmaps().get(favorite.getOrt().getOrtId()));
            }
        } else if (source == favoriteSource) {
            LocationLoader.LocationResult2 result = (LocationLoader.LocationResult2) data;
            Favorite favorite = result.favorite;
            if (favorite == null) {
                this.favorite = null;
                holder.setFavorite(null);
            } else {
                // A favorite with the same Ort id and weather station id as the stored one counts
                // as unchanged, so neither loader is reloaded. For example, a repeated location
                // result for the same place returns here.
                if (this.favorite != null &&
                        favorite.getOrt().getOrtId().equals(this.favorite.getOrt().getOrtId()) &&
                        this.favorite.getWeatherstationId().equals(favorite.getWeatherstationId()))
                    return;

                this.favorite = favorite;
                holder.setFavorite(favorite);
                // Both dependent loaders get the new favorite before reload, so their next results
                // refer to it.
                warningsLoader.favorite = favorite;
                warningsLoader.reload();
                pollenLoader.favorite = favorite;
                pollenLoader.reload();
            }
        } else if (source == pollenLoader) {
            HashMap<String, LabeledBitmap> result = (HashMap<String, LabeledBitmap>) data;
            if (favorite != null) {
                // Pollen bitmaps are keyed by weather station id, unlike warnings, which use the
                // Ort id.
                holder.bindPollenBitmap(result.get(favorite.getWeatherstationId()));
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Only the pollen loader receives the item's size; the other two register with 0 by 0.
        warningsLoader.addListener(this, 0, 0);
        favoriteSource.addListener(this, 0, 0);
        pollenLoader.addListener(this, width, height);
    }

    @Override
    public void onRecycle() {
        warningsLoader.removeListener(this);
        favoriteSource.removeListener(this);
        pollenLoader.removeListener(this);
    }

    public String getLocationName() {
        if (favorite != null && favorite.getOrt() != null) {
            return favorite.getOrt().getName();
        } else {
            return null;
        }
    }

    /**
     * Forwards all three sizes to the warnings loader only.
     */
    public void requestUpdate(int pollenAnimMaxWidth, int pollenAnimMaxHeight, int weatherAnimMaxHeight) {
        warningsLoader.setSize(pollenAnimMaxWidth, pollenAnimMaxHeight, weatherAnimMaxHeight);
    }
}
