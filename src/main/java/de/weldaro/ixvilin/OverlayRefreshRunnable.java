package de.weldaro.ixvilin;

/**
 * The retry of the warn monitor's error view: loads the data again.
 */
public final class OverlayRefreshRunnable implements Runnable {
    public final WarnmonitorFragment outer;

    public OverlayRefreshRunnable(WarnmonitorFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final void run() {
        WarnmonitorFragment.dispatchLoadData(this.outer);
    }
}
