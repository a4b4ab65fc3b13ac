package de.weldaro.ixvilin.views;

/**
 * Adds the toolbar's help menu item when run; ToolbarView.postAddHelpMenu posts it.
 */
public final class ToolbarAddHelpMenuRunnable implements Runnable {
    public final ToolbarView toolbar;

    public ToolbarAddHelpMenuRunnable(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ToolbarView.addHelpMenu(this.toolbar);
    }
}
