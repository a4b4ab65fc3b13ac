/*
 * Completion listener that passes each finished task to LocationProvider's static task handler
 * along with the provider captured at construction.
 */
package app.location;

import tasks.CompleteListener;
import tasks.Task;

public final class LocationResultForwarder implements CompleteListener {
    public final LocationProvider locationProvider;

    public LocationResultForwarder(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    @Override
    public final void onComplete(Task task) {
        LocationProvider.handleLocationTask(this.locationProvider, task);
    }
}
