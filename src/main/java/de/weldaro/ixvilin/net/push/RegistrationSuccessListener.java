/*
 * Bridges a finished token Task into PushManager.handleRegistrationResult. It carries the Context,
 * the failure Consumer, the force flag and the completion Runnable given when the listener was
 * attached. onComplete runs on whichever executor the listener was registered with, which in
 * PushManager is the single-thread registration executor.
 */
package de.weldaro.ixvilin.net.push;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.core.util.Consumer;

public final class RegistrationSuccessListener implements OnCompleteListener {
    public final Context context;
    public final Consumer callback;
    public final boolean forceRegister;
    public final Runnable onComplete;

    public RegistrationSuccessListener(Context context, Consumer callback, boolean forceRegister, Runnable onComplete) {
        this.context = context;
        this.callback = callback;
        this.forceRegister = forceRegister;
        this.onComplete = onComplete;
    }


    @Override
    public final void onComplete(Task task) {
        PushManager.handleRegistrationResult(context, callback, forceRegister, onComplete, task);
    }
}
