package de.weldaro.ixvilin.views;

/**
 * Runnable that collapses the drawer's content panel unless it is collapsed already, run when the
 * header animation ends.
 */
public final class SlidingDrawerCollapseIfOpenRunnable implements Runnable {
    public final SimpleSlidingDrawer drawer;

    public SlidingDrawerCollapseIfOpenRunnable(SimpleSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        SimpleSlidingDrawer.collapseIfOpen(this.drawer);
    }
}
