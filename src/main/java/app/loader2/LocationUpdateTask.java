/*
 * Captures a LocationLoader and one Location so that passing that location to the loader waits
 * until the Runnable runs. The location is passed unchanged.
 */
package app.loader2;

import android.location.Location;

// Runnable forwarding a location to LocationLoader.handleLocation.
public final class LocationUpdateTask implements Runnable {
    public final LocationLoader owner;
    public final Location location;

    public LocationUpdateTask(LocationLoader owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void run() {
        LocationLoader.handleLocation(owner, location);
    }
}
