package de.weldaro.ixvilin.gpspush.modern;

import b4.f_2;

/**
 * Forwards a failed last-location lookup so the job service requests a fresh update instead.
 */
public final class LastLocationFailureListener implements f_2 {
    public final BackgroundLocationJobService service;
    public LastLocationFailureListener(BackgroundLocationJobService service) {
        this.service = service;
    }

    @Override
    public final void d(Exception errorRef) {
        service.handleLastLocationFailure(errorRef);
    }
}
