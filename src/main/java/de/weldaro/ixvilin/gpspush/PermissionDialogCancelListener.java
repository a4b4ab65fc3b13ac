/*
 * Dialog click listener that hands the stored action, the dialog and the button id to
 * GpsPushPermissionHelper.onPermissionDialogCancel, which decides what follows.
 */
package de.weldaro.ixvilin.gpspush;

import android.content.DialogInterface;

public final class PermissionDialogCancelListener
        implements DialogInterface.OnClickListener {

    public final Runnable action;

    public PermissionDialogCancelListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GpsPushPermissionHelper.onPermissionDialogCancel(action, dialogInterface, which);
    }
}
