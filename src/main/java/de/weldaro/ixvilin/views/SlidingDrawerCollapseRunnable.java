package de.weldaro.ixvilin.views;

/**
 * Runnable that collapses the drawer when run, usually posted to a later frame.
 */
public final class SlidingDrawerCollapseRunnable implements Runnable {
    public final SimpleSlidingDrawer drawer;

    public SlidingDrawerCollapseRunnable(SimpleSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        SimpleSlidingDrawer.expandContent(this.drawer);
    }
}
