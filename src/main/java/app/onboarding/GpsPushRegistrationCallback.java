/*
 * Registration callback that passes the registered flag straight to
 * PushPermissionFragment.Registration.handleRegistered. It captures no state.
 */
package app.onboarding;

import de.weldaro.ixvilin.gpspush.GpsPushRegistrationManager;

public final class GpsPushRegistrationCallback implements GpsPushRegistrationManager.PushRegisteredCallback {
    @Override
    public final void onRegistered(boolean registered) {
        PushPermissionFragment.Registration.handleRegistered(registered);
    }
}
