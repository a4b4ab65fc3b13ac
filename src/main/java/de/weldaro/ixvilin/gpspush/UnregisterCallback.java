/*
 * Callback used by unregister that only logs the outcome at info level.
 */
package de.weldaro.ixvilin.gpspush;

public final class UnregisterCallback
        implements GpsPushRegistrationManager.PushRegisteredCallback {

    @Override
    public final void onRegistered(boolean success) {
        GpsPushRegistrationManager.logUnregisterResult(success);
    }
}
