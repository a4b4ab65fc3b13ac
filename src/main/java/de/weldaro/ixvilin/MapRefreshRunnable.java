/*
 * A Runnable that calls MapFragment.updateLocationStateStatic on the held fragment each time it
 * runs.
 */
package de.weldaro.ixvilin;

public final class MapRefreshRunnable implements Runnable {
    public final MapFragment fragment;

    public MapRefreshRunnable(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MapFragment.updateLocationStateStatic(this.fragment);
    }
}
