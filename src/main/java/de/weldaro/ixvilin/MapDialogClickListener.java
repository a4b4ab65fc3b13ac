/*
 * A dialog button listener that forwards the dialog and the pressed button id to
 * MapFragment.onPermissionDialogConfirmStatic for the held fragment.
 */
package de.weldaro.ixvilin;

import android.content.DialogInterface;

public final class MapDialogClickListener implements DialogInterface.OnClickListener {
    public final MapFragment fragment;

    public MapDialogClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MapFragment.onPermissionDialogConfirmStatic(this.fragment, dialog, which);
    }
}
