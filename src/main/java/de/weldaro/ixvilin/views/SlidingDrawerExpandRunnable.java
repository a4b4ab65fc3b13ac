package de.weldaro.ixvilin.views;

/**
 * Runnable that expands the drawer when run, usually posted to a later frame.
 */
public final class SlidingDrawerExpandRunnable implements Runnable {
    public final SimpleSlidingDrawer drawer;

    public SlidingDrawerExpandRunnable(SimpleSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        SimpleSlidingDrawer.collapseContent(this.drawer);
    }
}
