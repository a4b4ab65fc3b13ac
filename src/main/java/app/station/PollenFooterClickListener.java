/*
 * Click listener that routes the clicked view, with the fragment it was built for, to the static
 * StationWarningFragment.handleMoreClick.
 */
package app.station;

import android.view.View;

public final class PollenFooterClickListener implements View.OnClickListener {
    public final StationWarningFragment fragment;

    public PollenFooterClickListener(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StationWarningFragment.handleMoreClick(fragment, view);
    }
}
