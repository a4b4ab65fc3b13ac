/*
 * Defers PushManager.showRegistrationDialog for the stored Context, so the dialog can be shown
 * through runOnUiThread.
 */
package de.weldaro.ixvilin.net.push;

import android.content.Context;

public final class RegistrationDialogRunnable implements Runnable {
    public final Context context;

    public RegistrationDialogRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        PushManager.showRegistrationDialog(this.context);
    }
}
