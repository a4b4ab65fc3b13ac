/*
 * Captures a LocationLoader and one LocationResult2 entry so that handing the entry to the loader
 * waits until something runs this Runnable.
 */
package app.loader2;

// Runnable forwarding a result to LocationLoader.deliverResult.
public final class ScheduledUpdateTask implements Runnable {
    public final LocationLoader owner;
    public final LocationLoader.LocationResult2 entry;

    public ScheduledUpdateTask(LocationLoader owner, LocationLoader.LocationResult2 entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void run() {
        LocationLoader.deliverResult(owner, entry);
    }
}
