/*
 * Stateless dialog button listener that passes every click to MainActivity.dismissDialog.
 */
package de.weldaro.ixvilin.base;

import android.content.DialogInterface;

public final class StaticDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity.dismissDialog(dialogInterface, which);
    }
}
