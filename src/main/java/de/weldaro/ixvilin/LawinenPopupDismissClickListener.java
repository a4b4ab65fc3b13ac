/*
 * Click listener that forwards the clicked view and the captured LawinenWarningsFragment to
 * LawinenWarningsFragment.onPopupDismiss.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LawinenPopupDismissClickListener implements View.OnClickListener {
    public final LawinenWarningsFragment owner;

    public LawinenPopupDismissClickListener(LawinenWarningsFragment value) {
        this.owner = value;
    }

    @Override
    public final void onClick(View view) {
        LawinenWarningsFragment.onPopupDismiss(this.owner, view);
    }
}
