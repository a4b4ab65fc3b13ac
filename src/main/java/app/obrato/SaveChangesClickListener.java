/*
 * Forwards a dialog button click to the owning PushGroupFragment's saveAndDismiss, handing over
 * the dialog and the button index as received.
 */
package app.obrato;

import android.content.DialogInterface;

public final class SaveChangesClickListener implements DialogInterface.OnClickListener {
    public final PushGroupFragment owner;

    public SaveChangesClickListener(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Handles the negative button of the save dialog.
        this.owner.saveAndDismiss(dialog, which);
    }
}
