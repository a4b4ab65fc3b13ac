/*
 * Click listener for the station row. It calls FavoriteStationFragment.stationsClickListener,
 * which opens the station chooser.
 */
package app.station;

import android.view.View;

public final class StationRowClickListener implements View.OnClickListener {
    public final FavoriteStationFragment fragment;

    public StationRowClickListener(FavoriteStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FavoriteStationFragment.stationsClickListener(fragment, view);
    }
}
