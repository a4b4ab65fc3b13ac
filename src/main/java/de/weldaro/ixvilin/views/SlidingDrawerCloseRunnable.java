package de.weldaro.ixvilin.views;

/**
 * Runnable that closes the drawer when run, usually posted to a later frame.
 */
public final class SlidingDrawerCloseRunnable implements Runnable {
    public final SimpleSlidingDrawer drawer;

    public SlidingDrawerCloseRunnable(SimpleSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        SimpleSlidingDrawer.collapseIfOpen(this.drawer);
    }
}
