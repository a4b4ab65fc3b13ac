package app.warning.ui;

import android.view.View;

/**
 * Routes clicks to the fragment's secondary-button handler, which only dismisses the dialog.
 */
public final class MapButtonClickListener
implements View.OnClickListener {
    public final WarningFragment owner;

    public MapButtonClickListener(WarningFragment warningFragment) {
        this.owner = warningFragment;
    }

    @Override
    public final void onClick(View view) {
        WarningFragment.forwardSecondaryClick(this.owner, view);
    }
}
