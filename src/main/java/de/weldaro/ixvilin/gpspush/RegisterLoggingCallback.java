/*
 * Callback used by registerInBackground that only logs whether registration succeeded.
 */
package de.weldaro.ixvilin.gpspush;

public final class RegisterLoggingCallback
        implements GpsPushRegistrationManager.PushRegisteredCallback {

    @Override
    public final void onRegistered(boolean success) {
        GpsPushRegistrationManager.logRegisterResult(success);
    }
}
