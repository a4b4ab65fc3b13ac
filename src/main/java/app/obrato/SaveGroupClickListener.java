/*
 * Forwards a click to the owning PushGroupFragment's savePushGroupClicked, passing the clicked
 * view along unchanged.
 */
package app.obrato;

import android.view.View;

public final class SaveGroupClickListener implements View.OnClickListener {
    public final PushGroupFragment owner;

    public SaveGroupClickListener(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Triggers a save for this group.
        this.owner.savePushGroupClicked(view);
    }
}
