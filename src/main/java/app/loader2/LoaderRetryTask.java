/*
 * Packages the captured LocationLoader so that its location request starts only when something
 * runs this Runnable.
 */
package app.loader2;

// Runnable calling LocationLoader.StartLoadingCoroutine.requestLocation.
public final class LoaderRetryTask implements Runnable {
    public final LocationLoader owner;

    public LoaderRetryTask(LocationLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LocationLoader.StartLoadingCoroutine.requestLocation(owner);
    }
}
