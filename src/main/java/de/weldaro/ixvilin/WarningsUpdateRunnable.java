/*
 * Runnable that calls AnimationCallback.invalidateMap for the captured map fragment when executed.
 */
package de.weldaro.ixvilin;

public final class WarningsUpdateRunnable implements Runnable {
    public final AbstractMapFragment fragment;

    public WarningsUpdateRunnable(AbstractMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AbstractMapFragment.AnimationCallback.invalidateMap(this.fragment);
    }
}
