/*
 * Forwards a click to the owning PushGroupFragment's openWarningConfig with the clicked view;
 * besides its owner the listener holds no state.
 */
package app.obrato;

import android.view.View;

public final class WarningConfigClickListener implements View.OnClickListener {
    public final PushGroupFragment owner;

    public WarningConfigClickListener(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Opens the warning configuration for this group.
        this.owner.openWarningConfig(view);
    }
}
