/*
 * Runnable that calls StationWarningFragment.loadWarnings each time it runs, wherever a task is
 * needed.
 */
package app.station;

public final class ReloadWarningsRunnable implements Runnable {
    public final StationWarningFragment fragment;

    public ReloadWarningsRunnable(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadWarnings();
    }
}
