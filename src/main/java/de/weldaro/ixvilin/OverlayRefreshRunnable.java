package de.weldaro.ixvilin;

/**
 * Hides the warnmonitor loading indicator when run, typically posted after overlay work.
 */
public final class OverlayRefreshRunnable implements Runnable {
    public final WarnmonitorFragment outer;

    public OverlayRefreshRunnable(WarnmonitorFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final void run() {
        WarnmonitorFragment.forwardHideLoading(this.outer);
    }
}
