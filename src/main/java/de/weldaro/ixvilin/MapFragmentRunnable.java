/*
 * Runnable that, when run, passes the captured fragment to MapFragment.onDelayedHideStatic.
 */
package de.weldaro.ixvilin;

public final class MapFragmentRunnable implements Runnable {
    public final MapFragment fragment;

    public MapFragmentRunnable(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MapFragment.onDelayedHideStatic(this.fragment);
    }
}
