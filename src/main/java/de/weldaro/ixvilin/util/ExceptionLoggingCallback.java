/*
 * Image task error listener that passes each reported exception to ExceptionLogger.logException
 * rather than alertException.
 */
package de.weldaro.ixvilin.util;

import app.loader.ImageTask;

public final class ExceptionLoggingCallback implements ImageTask.ErrorListener {
    public ExceptionLoggingCallback(){}
    @Override
    public final void onError(Exception e) {
        ExceptionLogger.logException(e);
    }
}
