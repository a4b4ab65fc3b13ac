package de.weldaro.ixvilin.views;

/**
 * Runnable that expands the drawer's content panel, run when the header animation ends.
 */
public final class SlidingDrawerContentExpandRunnable implements Runnable {
    public final SimpleSlidingDrawer drawer;

    public SlidingDrawerContentExpandRunnable(SimpleSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        SimpleSlidingDrawer.expandContent(this.drawer);
    }
}
