/*
 * Relays the push registration outcome to the job service, which removes location updates and
 * finishes the job, asking for a retry when success is false.
 */
package de.weldaro.ixvilin.gpspush.modern;

import de.weldaro.ixvilin.gpspush.GpsPushRegistrationManager;

public final class RegistrationCallback implements GpsPushRegistrationManager.PushRegisteredCallback {

    public final BackgroundLocationJobService service;

    public RegistrationCallback(BackgroundLocationJobService service) {
        this.service = service;
    }

    @Override
    public final void onRegistered(boolean success) {
        service.handleRegistrationResult(success);
    }
}
