package de.weldaro.ixvilin.gpspush.modern;

import android.location.Location;

import b4.g_2;

/**
 * Receives the last known location result and hands it to the job service, which checks it.
 */
public final class LastLocationListener implements g_2 {
    public final BackgroundLocationJobService service;
    public LastLocationListener(BackgroundLocationJobService service) {
        this.service = service;
    }

    @Override
    public final void a(Object locationRef) {
        service.handleLastLocation((Location) locationRef);
    }
}
