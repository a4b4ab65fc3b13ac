/*
 * Forwards the last-location result to the job service; the raw OnSuccessListener delivers an
 * Object, so it is cast to Location, which may be null.
 */
package de.weldaro.ixvilin.gpspush.modern;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LastLocationListener implements OnSuccessListener {
    public final BackgroundLocationJobService service;
    public LastLocationListener(BackgroundLocationJobService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(Object locationRef) {
        service.handleLastLocation((Location) locationRef);
    }
}
