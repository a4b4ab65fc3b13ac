/*
 * Adapts a location-driven registration to PushRegisteredCallback. It holds the context, location
 * and caller's callback, and when the request finishes it forwards them with the success flag to
 * finishLocationRegistration, which updates the deferred flag before notifying the caller.
 */
package de.weldaro.ixvilin.gpspush;

import android.content.Context;
import android.location.Location;

public final class LocationRegistrationCallback
        implements GpsPushRegistrationManager.PushRegisteredCallback {

    public final Context context;
    public final Location location;
    public final GpsPushRegistrationManager.PushRegisteredCallback callback;

    public LocationRegistrationCallback(Context context, Location location, GpsPushRegistrationManager.PushRegisteredCallback pushRegisteredCallback) {
        this.context = context;
        this.location = location;
        this.callback = pushRegisteredCallback;
    }

    @Override
    public final void onRegistered(boolean success) {
        GpsPushRegistrationManager.finishLocationRegistration(this.context, this.location, this.callback, success);
    }
}
