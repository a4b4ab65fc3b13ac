/*
 * Forwards a dialog button click to PushManager.onDialogConfirm together with the Context it was
 * created with, which starts a forced push registration.
 */
package de.weldaro.ixvilin.net.push;

import android.content.Context;
import android.content.DialogInterface;

public final class RegistrationDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RegistrationDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PushManager.onDialogConfirm(this.context, dialogInterface, which);
    }
}
