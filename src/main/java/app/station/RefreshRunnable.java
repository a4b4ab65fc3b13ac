/*
 * Runnable that calls PollenWarningFragment.loadWarnings each time it runs.
 */
package app.station;

public final class RefreshRunnable implements Runnable {
    public final PollenWarningFragment fragment;

    public RefreshRunnable(PollenWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadWarnings();
    }
}
