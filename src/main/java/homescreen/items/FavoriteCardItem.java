/*
 * Home-screen card for one saved Favorite, fed by two loaders: a StationWarningsLoader and a
 * WeatherstationPresenter. onLayout registers the card with both loaders and onDetach removes it
 * from both. Each loader callback tells the two apart by reference and updates only the matching
 * part of the bound StationViewHolder. Loader data arrive as maps, and the card picks its entry by
 * its favorite's Ort id or weather-station id. A tap opens a StationHostFragment for the favorite.
 */
package homescreen.items;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.model.WarningsHomescreen;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.util.LabeledBitmap;
import de.weldaro.ixvilin.util.ThrottleGuard;

import java.util.HashMap;

import app.loader2.AbstractCachedLoader;
import app.loader2.StationWarningsLoader;
import app.loader2.WeatherstationPresenter;

public class FavoriteCardItem extends HomescreenAdapter.HomescreenItem<Object, HomescreenAdapter.FavoriteViewHolder> {

    private Favorite favorite;
    private StationWarningsLoader warningsPresenter;
    private WeatherstationPresenter weatherPresenter;
    /**
     * The id is supplied by the creator and returned unchanged by getItemId; it is not derived
     * from the favorite.
     */
    private long itemId;

    public FavoriteCardItem(StationWarningsLoader warningsPresenter, WeatherstationPresenter weatherPresenter, Favorite favorite, long itemId) {
        this.warningsPresenter = warningsPresenter;
        this.weatherPresenter = weatherPresenter;
        this.favorite = favorite;
        this.itemId = itemId;
    }

    @Override
    public long getItemId() {
        return itemId;
    }

    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.FAVORITE;
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
        // When ThrottleGuard reports throttling, the tap is dropped and no fragment is pushed.
        if (ThrottleGuard.isThrottled()) {
            return;
        }
        String wsId = favorite.getWeatherstationId();
        String wsName = favorite.getWeatherstationName();
        Ort ort = favorite.getOrt();
        fragment.pushFragment(StationHostFragment.newInstance(favorite.getId(), wsId, wsName , ort, "warnings", 0, false, StationHostFragment.Type.DEFAULT), StationHostFragment.TAG);
    }

    @Override
    public void onLoadStart(AbstractCachedLoader provider) {
        HomescreenAdapter.StationViewHolder holder = getHolder();
        // When getHolder returns null there is no view to update, so the event is ignored.
        if (null == holder) {
            return;
        }
        // Each check compares references, so only the part belonging to the loader that called is
        // paused.
        if (provider == warningsPresenter) {
            holder.pauseWarnings();
        }
        if (provider == weatherPresenter) {
            holder.pauseWeather();
        }
    }

    @Override
    public void onLoadEnd(AbstractCachedLoader provider) {
        HomescreenAdapter.StationViewHolder holder = getHolder();
        if (null == holder) {
            return;
        }
        if (provider == warningsPresenter) {
            holder.resumeWarnings();
        }
        if (provider == weatherPresenter) {
            holder.resumeWeather();
        }
    }

    @Override
    public void onLayout(int width, int height) {
        // The warnings loader is registered with a 0x0 size, while the weather loader gets the
        // card's measured size.
        warningsPresenter.addListener(this, 0, 0);
        weatherPresenter.addListener(this, width, height);
    }

    @Override
    public void onDetach() {
        warningsPresenter.removeListener(this);
        weatherPresenter.removeListener(this);
    }

    public Favorite getFavorite() {
        return favorite;
    }

    public WeatherstationPresenter getWeatherPresenter() {
        return weatherPresenter;
    }

    public StationWarningsLoader getWarningsPresenter() {
        return warningsPresenter;
    }

    public String getLocationName() {
        return favorite.getOrt().getName();
    }

    public String getWeatherstationName() {
        return favorite.getWeatherstationName();
    }

    public void setWarningsLayout(int warningGraphWidth, int graphHeight, int forecastDays) {
        // Hands graph sizes and the number of forecast days to the warnings loader, apart from the
        // size passed in onLayout.
        warningsPresenter.setSize(warningGraphWidth, graphHeight, forecastDays);
    }

    @Override
    public void onDataChanged(Object data, AbstractCachedLoader provider) {
        HomescreenAdapter.StationViewHolder holder = getHolder();
        if (null == holder) {
            return;
        }
        if (provider == warningsPresenter) {
            // From the warnings loader the data is a WarningsHomescreen. The maps from getWarnings
            // and getPollenBitmaps are both looked up by the favorite's Ort id, and the graph also
            // gets the loader's last-modified value.
            WarningsHomescreen map = (WarningsHomescreen) data;
            holder.bindWarningGraph(map.getWarnings().get(favorite.getOrt().getOrtId()), provider.getLastModified());
            holder.bindStationIcon(map.getPollenBitmaps().get(favorite.getOrt().getOrtId()));
        } else if (provider == weatherPresenter) {
            // From the weather loader the data is a map keyed by weather-station id; a missing key
            // passes null to bindGraph.
            HashMap<String, LabeledBitmap> map = (HashMap<String, LabeledBitmap>) data;
            holder.bindGraph(map.get(favorite.getWeatherstationId()));
        }
    }
}
