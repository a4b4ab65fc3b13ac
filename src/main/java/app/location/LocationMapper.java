/*
 * Adapts a one-argument function call into LocationProvider's static location handler for the
 * provider captured at construction.
 */
package app.location;

import android.location.Location;

import functions.UnaryFunction;

public final class LocationMapper implements UnaryFunction {
    public final LocationProvider locationProvider;

    public LocationMapper(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Location argument throws ClassCastException here; the handler's result is returned
        // unchanged.
        return LocationProvider.handleLocation(this.locationProvider, (Location) obj);
    }
}
