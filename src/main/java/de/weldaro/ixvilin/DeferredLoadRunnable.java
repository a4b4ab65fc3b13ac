package de.weldaro.ixvilin;

/**
 * Runnable that passes the loader and its map fragment to OutdatedWarningsLoader.onOutdated.
 */
public final class DeferredLoadRunnable implements Runnable {
    public final WarnlageMapFragment.OutdatedWarningsLoader loader;
    public final WarnlageMapFragment parent;

    public DeferredLoadRunnable(WarnlageMapFragment.OutdatedWarningsLoader value, WarnlageMapFragment fragment) {
        this.loader = value;
        this.parent = fragment;
    }

    @Override
    public final void run() {
        WarnlageMapFragment.OutdatedWarningsLoader.onOutdated(this.loader, this.parent);
    }
}
