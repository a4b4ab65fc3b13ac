package de.weldaro.ixvilin.views;

/**
 * Runnable that opens the drawer when run, usually posted to a later frame.
 */
public final class SlidingDrawerOpenRunnable implements Runnable {
    public final SimpleSlidingDrawer drawer;

    public SlidingDrawerOpenRunnable(SimpleSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        SimpleSlidingDrawer.resetPanels(this.drawer);
    }
}
