/*
 * Forwards a dialog's dismiss event to InfoFragment.onInputDialogDismissed, which hides the soft
 * keyboard; dismiss fires whether the dialog was submitted or cancelled.
 */
package app.home;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final InfoFragment owner;
    public DialogDismissListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        InfoFragment.onInputDialogDismissed(owner, dialogInterface);
    }
}
