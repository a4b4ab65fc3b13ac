/*
 * A stateless dialog button listener that passes the dialog and the pressed button to
 * MapFragment.dismissDialog.
 */
package de.weldaro.ixvilin;

import android.content.DialogInterface;

public final class MapDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MapFragment.dismissDialog(dialog, which);
    }
}
