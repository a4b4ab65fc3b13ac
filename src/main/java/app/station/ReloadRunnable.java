/*
 * Runnable that calls StationWeatherFragment.reloadData each time it runs.
 */
package app.station;

public final class ReloadRunnable implements Runnable {
    public final StationWeatherFragment fragment;

    public ReloadRunnable(StationWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.reloadData();
    }
}
