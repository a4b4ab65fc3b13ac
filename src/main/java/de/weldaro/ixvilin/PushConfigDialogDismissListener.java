/*
 * Stateless dialog button listener forwarding the dialog and clicked button value to
 * PushConfigFragment.onDialogDismissClick.
 */
package de.weldaro.ixvilin;

import android.content.DialogInterface;

public final class PushConfigDialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PushConfigFragment.onDialogDismissClick(dialogInterface, which);
    }
}
