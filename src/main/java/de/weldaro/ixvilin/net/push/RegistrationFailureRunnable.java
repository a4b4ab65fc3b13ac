/*
 * Posted to the main thread when the token fetch fails; it passes the stored exception, which may
 * be null, to the callback.
 */
package de.weldaro.ixvilin.net.push;

import androidx.core.util.Consumer;

public final class RegistrationFailureRunnable implements Runnable {
    public final Consumer callback;
    public final Exception exception;

    public RegistrationFailureRunnable(Consumer callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        PushManager.notifyFailure(this.callback, this.exception);
    }
}
