/*
 * Success listener for the registration request. It keeps the cell that was sent, along with the
 * context and callback, so onRegistrationSuccess saves exactly the cell that was requested.
 */
package de.weldaro.ixvilin.gpspush;

import android.content.Context;

import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;

import app.loader.BaseLoader;
import app.loader.JsonLoader;

public final class RegistrationSuccessListener
        implements BaseLoader.SuccessCallback {

    public final Context context;
    public final String quadrant;
    public final GpsPushRegistrationManager.PushRegisteredCallback callback;

    public RegistrationSuccessListener(Context context, String quadrant, GpsPushRegistrationManager.PushRegisteredCallback pushRegisteredCallback) {
        this.context = context;
        this.quadrant = quadrant;
        this.callback = pushRegisteredCallback;
    }

    @Override
    public final void onSuccess(Object warnings, Object loader) {
        // The casts rely on the JsonLoader being built for WarningEntryGraph[]. A loader producing
        // another type would throw ClassCastException here.
        GpsPushRegistrationManager.onRegistrationSuccess(this.context, this.quadrant, this.callback, (WarningEntryGraph[]) warnings, (JsonLoader) loader);
    }
}
