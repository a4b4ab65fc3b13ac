/*
 * Click listener that routes the clicked view, with its fragment, to the static
 * StationWarningFragment.handleClick.
 */
package app.station;

import android.view.View;

public final class UvIndexRowClickListener implements View.OnClickListener {
    public final StationWarningFragment fragment;

    public UvIndexRowClickListener(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StationWarningFragment.handleClick(fragment, view);
    }
}
