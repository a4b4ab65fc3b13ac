/*
 * Wraps a Consumer and an Exception so that PushManager.acceptException can be posted as a
 * Runnable, passing the stored exception to the callback when it runs.
 */
package de.weldaro.ixvilin.net.push;

import androidx.core.util.Consumer;

public final class ExceptionAcceptRunnable implements Runnable {
    public final Consumer callback;
    public final Exception exception;

    public ExceptionAcceptRunnable(Consumer callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        PushManager.acceptException(this.callback, this.exception);
    }
}
