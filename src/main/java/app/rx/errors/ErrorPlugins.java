/*
 * Funnels errors that have nowhere else to go. A null error is replaced by a descriptive
 * exception, and errors outside the three bug types are wrapped. The result reaches the global
 * handler if one is set, otherwise the current thread's uncaught-exception handler.
 */
package app.rx.errors;

import callbacks.ValueConsumer;
import errorutil.ExceptionFactory;
import exceptions.UnhandledErrorException;

public final class ErrorPlugins {
    /**
     * Volatile so a handler set on one thread is seen by every reporting thread; reportError reads
     * it once into a local, so a concurrent swap cannot change the handler mid-call.
     */
    static volatile ValueConsumer<? super Throwable> errorHandler;

    // Errors of these types are passed on without wrapping
    static boolean isBug(Throwable error) {
        if (error instanceof IllegalStateException
            || error instanceof NullPointerException
            || error instanceof IllegalArgumentException) {
            return true;
        }
        return false;
    }

    public static void reportError(Throwable error) {
        ValueConsumer<? super Throwable> handler = errorHandler;

        if (error == null) {
            error = ExceptionFactory.nullError("onError called with a null Throwable.");
        } else
        if (!isBug(error)) {
            error = new UnhandledErrorException(error);
        }
        if (handler != null) {
            try {
                handler.accept(error);
                return;
            } catch (Throwable pluginException) {
                pluginException.printStackTrace();
                // A throwing handler does not stop delivery: its own exception goes to the
                // uncaught handler first, then execution falls through and reports the original
                // error the same way.
                triggerUncaught(pluginException);
            }
        }
        error.printStackTrace();
        triggerUncaught(error);
    }

    static void triggerUncaught(Throwable error) {
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }
}
