package de.weldaro.ixvilin.net.push;

import h1.a_2;

/**
 * Reports a token fetch failure to the callback; the exception can be null.
 */
public final class RegistrationFailureRunnable implements Runnable {
    public final a_2 callback;
    public final Exception exception;

    public RegistrationFailureRunnable(a_2 callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PushManager.notifyFailure(this.callback, this.exception);
    }
}
