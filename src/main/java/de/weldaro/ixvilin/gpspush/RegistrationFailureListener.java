/*
 * ImageTask error listener that passes the exception to onRegistrationError. That method prints it
 * and reports false to the stored callback without saving the cell.
 */
package de.weldaro.ixvilin.gpspush;

import app.loader.ImageTask;

public final class RegistrationFailureListener
        implements ImageTask.ErrorListener {

    public final GpsPushRegistrationManager.PushRegisteredCallback callback;

    public RegistrationFailureListener(GpsPushRegistrationManager.PushRegisteredCallback pushRegisteredCallback) {
        this.callback = pushRegisteredCallback;
    }

    @Override
    public final void onError(Exception exc) {
        GpsPushRegistrationManager.onRegistrationError(this.callback, exc);
    }
}
