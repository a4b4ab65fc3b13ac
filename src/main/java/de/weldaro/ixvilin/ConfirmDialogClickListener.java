/*
 * Dialog button listener that hands the held LawinenWarningsFragment, the dialog and the pressed
 * button index to the static LawinenWarningsFragment.onDialogOpenWebsite; which button was pressed
 * is not checked here.
 */
package de.weldaro.ixvilin;

import android.content.DialogInterface;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final LawinenWarningsFragment owner;

    public ConfirmDialogClickListener(LawinenWarningsFragment lawinenWarningsFragment) {
        this.owner = lawinenWarningsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LawinenWarningsFragment.onDialogOpenWebsite(this.owner, dialogInterface, which);
    }
}
