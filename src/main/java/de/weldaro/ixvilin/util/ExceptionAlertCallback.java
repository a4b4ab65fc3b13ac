/*
 * Image task error listener that hands each reported exception to ExceptionLogger.alertException.
 */
package de.weldaro.ixvilin.util;

import app.loader.ImageTask;

public final class ExceptionAlertCallback implements ImageTask.ErrorListener {
    public ExceptionAlertCallback(){
    }

    @Override
    public final void onError(Exception e) {
        ExceptionLogger.alertException(e);
    }
}
