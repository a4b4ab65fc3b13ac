/*
 * Runnable that calls the static AbstractMapFragment.invokeUpdate on the held fragment each time
 * it runs.
 */
package de.weldaro.ixvilin;

public final class MapUpdateRunnable implements Runnable {
    public final AbstractMapFragment owner;

    public MapUpdateRunnable(AbstractMapFragment abstractMapFragment) {
        this.owner = abstractMapFragment;
    }

    @Override
    public final void run() {
        AbstractMapFragment.invokeUpdate(this.owner);
    }
}
