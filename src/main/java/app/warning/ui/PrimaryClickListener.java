/*
 * Click listener that sends each click through forwardPrimaryClick, which dismisses the dialog
 * and, when moveToMap is set, navigates to the map product.
 */
package app.warning.ui;

import android.view.View;

public final class PrimaryClickListener
implements View.OnClickListener {
    public final WarningFragment owner;

    public PrimaryClickListener(WarningFragment warningFragment) {
        this.owner = warningFragment;
    }

    @Override
    public final void onClick(View view) {
        WarningFragment.forwardPrimaryClick(this.owner, view);
    }
}
