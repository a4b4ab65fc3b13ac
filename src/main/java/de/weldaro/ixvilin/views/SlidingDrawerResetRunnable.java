package de.weldaro.ixvilin.views;

/**
 * Runnable that resets the drawer's panels to expanded, run when the header animation ends.
 */
public final class SlidingDrawerResetRunnable implements Runnable {
    public final SimpleSlidingDrawer drawer;

    public SlidingDrawerResetRunnable(SimpleSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        SimpleSlidingDrawer.resetPanels(this.drawer);
    }
}
