package de.weldaro.ixvilin.util;

import android.location.Location;

/**
 * Receives the position fixes LocationUtil hands out while it listens for the device location.
 * An implementation overrides one of the two methods: fixes arrive at onLocationUpdate, which
 * passes them on to onLocationChanged unless it is overridden.
 */
public interface LocateMeLocationCallback {

    default void onLocationUpdate(Location location) {
        onLocationChanged(location);
    }

    default void onLocationChanged(Location location) {
    }
}
