/*
 * Click listener that routes the clicked view, with its fragment, to the static
 * StationWarningFragment.handleLinkClick.
 */
package app.station;

import android.view.View;

public final class ThermalComfortRowClickListener implements View.OnClickListener {
    public final StationWarningFragment fragment;

    public ThermalComfortRowClickListener(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StationWarningFragment.handleLinkClick(fragment, view);
    }
}
