package de.weldaro.ixvilin.net.push;

import android.content.Context;

import b4.e_2;
import b4.j_2;

import h1.a_2;

/**
 * Completion listener for the token fetch; it passes the task and the captured arguments to
 * handleRegistrationResult.
 */
public final class RegistrationSuccessListener implements e_2 {
    public final Context context;
    public final a_2 callback;
    public final boolean forceRegister;
    public final Runnable onComplete;

    public RegistrationSuccessListener(Context context, a_2 callback, boolean forceRegister, Runnable onComplete) {
        this.context = context;
        this.callback = callback;
        this.forceRegister = forceRegister;
        this.onComplete = onComplete;
    }


    @Override
    public final void a(j_2 task) {
        // Runs on the executor the task was registered with, not on the main thread.
        PushManager.handleRegistrationResult(context, callback, forceRegister, onComplete, task);
    }
}
