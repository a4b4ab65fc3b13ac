/*
 * Forwards a failed last-location lookup to the job service, which then asks for a live location
 * update instead.
 */
package de.weldaro.ixvilin.gpspush.modern;

import com.google.android.gms.tasks.OnFailureListener;

public final class LastLocationFailureListener implements OnFailureListener {
    public final BackgroundLocationJobService service;
    public LastLocationFailureListener(BackgroundLocationJobService service) {
        this.service = service;
    }

    @Override
    public final void onFailure(Exception errorRef) {
        service.handleLastLocationFailure(errorRef);
    }
}
