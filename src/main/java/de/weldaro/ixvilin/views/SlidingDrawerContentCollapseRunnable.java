package de.weldaro.ixvilin.views;

/**
 * Runnable that collapses the drawer's content panel, run when the header animation ends.
 */
public final class SlidingDrawerContentCollapseRunnable implements Runnable {
    public final SimpleSlidingDrawer drawer;

    public SlidingDrawerContentCollapseRunnable(SimpleSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        SimpleSlidingDrawer.collapseContent(this.drawer);
    }
}
