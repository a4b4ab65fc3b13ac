package de.weldaro.ixvilin.net.push;

import h1.a_2;

/**
 * Passes a registration error to the caller's callback on the main thread.
 */
public final class ExceptionAcceptRunnable implements Runnable {
    public final a_2 callback;
    public final Exception exception;

    public ExceptionAcceptRunnable(a_2 callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PushManager.acceptException(this.callback, this.exception);
    }
}
