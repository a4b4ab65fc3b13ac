/*
 * Forwards a click to the owning GroupPushConfigFragment's clearAllLevels; the clicked view is not
 * passed on.
 */
package app.obrato;

import android.view.View;

public final class ClearLevelsClickListener implements View.OnClickListener {
    public final GroupPushConfigFragment owner;

    public ClearLevelsClickListener(GroupPushConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clears the current selection.
        this.owner.clearAllLevels();
    }
}
