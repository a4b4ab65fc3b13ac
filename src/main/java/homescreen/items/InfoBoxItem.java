/*
 * Shows an info box whose content URL comes from the region code delivered by the LocationLoader,
 * or from the fixed code "dwog" when no usable location is known. onLocationChanged sets
 * locationAvailable, and onSizeChanged reads it to decide whether to listen to the location
 * loader; later changes add or remove that listener. Each change of code sets the InfoBoxLoader
 * URL and reloads the loader, and its result is bound only once a code is set.
 */
package homescreen.items;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.util.location.LocationState;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.model.InfoBoxDto;
import de.weldaro.ixvilin.HomescreenFragment;

import app.extensions.LocationStateExtensionsKt;
import app.loader2.AbstractCachedLoader;
import app.loader2.InfoBoxLoader;
import app.loader2.LocationLoader;

public class InfoBoxItem extends HomescreenAdapter.HomescreenItem<Object, HomescreenAdapter.InfoBoxViewHolder> {

    private InfoBoxLoader infoBoxLoader;
    private LocationLoader favoriteSource;
    private String infoBoxText;
    /**
     * Null until the first onLocationChanged call, then true or false.
     */
    public Boolean locationAvailable = null;

    public InfoBoxItem(InfoBoxLoader infoBoxLoader, LocationLoader favoriteSource) {
        this.infoBoxLoader = infoBoxLoader;
        this.favoriteSource = favoriteSource;
    }

    @Override
    public long getStableId() {
        return InfoBoxItem.class.hashCode();
    }

    @NonNull
    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.INFO_BOX;
    }

    @Override
    public void onPause(AbstractCachedLoader source) {
        HomescreenAdapter.InfoBoxViewHolder holder = getHolder();
        if (holder == null) return;
        if (source == infoBoxLoader) {
            holder.pauseUpdates();
        }
    }

    @Override
    public void onResume(AbstractCachedLoader source) {
        HomescreenAdapter.InfoBoxViewHolder holder = getHolder();
        if (holder == null) return;
        if (source == infoBoxLoader) {
            holder.resumeUpdates();
        }
    }

    @Override
    public void onUpdate(Object data, AbstractCachedLoader source) {
        HomescreenAdapter.InfoBoxViewHolder holder = getHolder();
        if (holder == null) return;
        // InfoBox data is bound only once infoBoxText holds a non-empty code.
        if (source == infoBoxLoader && infoBoxText != null && !infoBoxText.isEmpty()) {
            holder.bindInfoBox(((InfoBoxDto) data).getInfobox());
        } else if (source == favoriteSource) {
            LocationLoader.LocationResult2 geojsonResult = (LocationLoader.LocationResult2) data;
            // Reloads only when the code differs from the current one, so the same bundeslandCode
            // arriving twice triggers one reload. A null code is ignored.
            if (geojsonResult.bundeslandCode != null && !geojsonResult.bundeslandCode.equals(infoBoxText)) {
                infoBoxText = geojsonResult.bundeslandCode;
                infoBoxLoader.setUrl(infoBoxText);
                infoBoxLoader.reload();
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Favorite loader provides text to info box
        // Do not immediately query for favorite if location or permissions are missing
        if (locationAvailable != null && locationAvailable) {
            favoriteSource.addListener(this, 0, 0);
        } else {
            // Satisfy preconditions / don't expect any infoboxText for base infobox data
            infoBoxText = "dwog";
            infoBoxLoader.setUrl(infoBoxText);
        }
        // Registered in both branches; in the fallback branch setUrl runs first.
        infoBoxLoader.addListener(this, 0, 0);
    }

    @Override
    public void onRecycle() {
        infoBoxLoader.removeListener(this);
        favoriteSource.removeListener(this);
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
    }

    /**
     * Records whether a usable location is available and registers or unregisters
     * the favorite listener when that changes
     */
    public void onLocationChanged(@Nullable LocationState currentState) {
        // A null state counts as unavailable.
        boolean locationAvailable = currentState != null && LocationStateExtensionsKt.isLocationUsable(currentState);

        // first call, just set location and quit
        if (this.locationAvailable == null) {
            // The first call only records the state and leaves listener registration to
            // onSizeChanged.
            this.locationAvailable = locationAvailable;
            return;
        }

        // wait for location update if location became available else clean up
        if (locationAvailable == this.locationAvailable) return;
        // Assigns the new flag and branches on it. Becoming available adds the location listener;
        // losing it removes the listener and reloads with the fallback code.
        if (this.locationAvailable = locationAvailable) {
            favoriteSource.addListener(this, 0, 0);
        } else {
            favoriteSource.removeListener(this);
            this.infoBoxText = "dwog";
            infoBoxLoader.setUrl(infoBoxText);
            infoBoxLoader.reload();
        }
    }
}
