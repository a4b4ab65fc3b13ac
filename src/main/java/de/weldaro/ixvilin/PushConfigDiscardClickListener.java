/*
 * Dialog button listener that passes the dialog and the clicked button value to onDiscardConfirmed
 * on the PushConfigFragment given at construction.
 */
package de.weldaro.ixvilin;

import android.content.DialogInterface;

public final class PushConfigDiscardClickListener implements DialogInterface.OnClickListener {
    public final PushConfigFragment owner;

    public PushConfigDiscardClickListener(PushConfigFragment value) {
        this.owner = value;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.onDiscardConfirmed(dialogInterface, which);
    }
}
