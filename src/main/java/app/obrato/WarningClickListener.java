/*
 * Click handler bound to one WarningEntry. Each click goes through
 * StationWarningFragment.handleWarningClick, which pops back to the homescreen and opens that
 * warning.
 */
package app.obrato;

import android.view.View;

import de.weldaro.ixvilin.shared.map.WarningEntry;

public final class WarningClickListener implements View.OnClickListener {
    public final StationWarningFragment owner;
    public final WarningEntry entry;

    public WarningClickListener(StationWarningFragment owner, WarningEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        StationWarningFragment.handleWarningClick(this.owner, this.entry, view);
    }
}
