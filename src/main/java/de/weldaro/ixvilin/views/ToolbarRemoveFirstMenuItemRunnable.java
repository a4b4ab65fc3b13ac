package de.weldaro.ixvilin.views;

/**
 * Removes the toolbar's first menu item when run; ToolbarView.postRemoveFirstMenuItem posts it.
 */
public final class ToolbarRemoveFirstMenuItemRunnable implements Runnable {

    public final ToolbarView toolbar;

    public ToolbarRemoveFirstMenuItemRunnable(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ToolbarView.hideFirstMenuItem(this.toolbar);
    }
}
