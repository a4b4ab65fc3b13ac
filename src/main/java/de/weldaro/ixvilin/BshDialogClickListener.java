/*
 * Forwards each view click to the held TidenFragment's instance method showBshDialog, passing the
 * clicked view along.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class BshDialogClickListener implements View.OnClickListener {
    public final TidenFragment owner;

    public BshDialogClickListener(TidenFragment tidenFragment) {
        this.owner = tidenFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.showBshDialog(view);
    }
}
