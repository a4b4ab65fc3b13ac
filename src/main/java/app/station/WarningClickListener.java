/*
 * Click listener bound to one WarningEntry. A click calls
 * StationWarningFragment.handleWarningClick with the fragment, that entry and the clicked view, so
 * each row needs its own instance.
 */
package app.station;

import android.view.View;

import de.weldaro.ixvilin.shared.map.WarningEntry;

public final class WarningClickListener implements View.OnClickListener {
    public final StationWarningFragment fragment;

    public final WarningEntry entry;

    public WarningClickListener(StationWarningFragment fragment, WarningEntry entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        StationWarningFragment.handleWarningClick(fragment, entry, view);
    }
}
