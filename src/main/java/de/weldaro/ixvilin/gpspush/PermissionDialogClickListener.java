/*
 * Dialog click listener that captures the activity, the permissions to request, the request code
 * and the action for the granted case. On a click it passes all of these, with the dialog and
 * button id, to GpsPushPermissionHelper.onPermissionDialogConfirm.
 */
package de.weldaro.ixvilin.gpspush;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class PermissionDialogClickListener
        implements DialogInterface.OnClickListener {

    public final FragmentActivity activity;
    public final String[] permissions;
    public final int requestCode;
    public final Runnable onGranted;

    public PermissionDialogClickListener(FragmentActivity activity, String[] permissions, int requestCode, Runnable onGranted) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.onGranted = onGranted;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GpsPushPermissionHelper.onPermissionDialogConfirm(activity, permissions, requestCode, onGranted, dialogInterface, which);
    }
}
