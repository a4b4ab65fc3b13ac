package de.weldaro.ixvilin.views;

/**
 * Adds the toolbar's first menu item when run; ToolbarView.postAddFirstMenuItem posts it.
 */
public final class ToolbarAddFirstMenuItemRunnable implements Runnable {

    public final ToolbarView toolbar;

    public ToolbarAddFirstMenuItemRunnable(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ToolbarView.showFirstMenuItem(this.toolbar);
    }
}
