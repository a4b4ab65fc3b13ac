package app.station;

import android.view.View;

/**
 * Forwards taps to the favourite station fragment so it opens the station chooser.
 */
public final class ForwardClickListenerJ implements View.OnClickListener {
    public final FavoriteStationFragment fragment;

    public ForwardClickListenerJ(FavoriteStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FavoriteStationFragment.stationsClickListener(fragment, view);
    }
}
