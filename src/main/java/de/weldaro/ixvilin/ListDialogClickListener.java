/*
 * Dialog button listener that hands the held SturmflutWarningsFragment, the dialog and the pressed
 * button index to the static SturmflutWarningsFragment.onDialogOpenWebsite; which button was
 * pressed is not checked here.
 */
package de.weldaro.ixvilin;

import android.content.DialogInterface;

public final class ListDialogClickListener implements DialogInterface.OnClickListener {
    public final SturmflutWarningsFragment owner;

    public ListDialogClickListener(SturmflutWarningsFragment sturmflutWarningsFragment) {
        this.owner = sturmflutWarningsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SturmflutWarningsFragment.onDialogOpenWebsite(this.owner, dialogInterface, which);
    }
}
