package de.weldaro.ixvilin.views;

/**
 * Adds the toolbar's back menu item when run; ToolbarView.postAddBackMenu posts it.
 */
public final class ToolbarAddBackMenuRunnable implements Runnable {

    public final ToolbarView toolbar;

    public ToolbarAddBackMenuRunnable(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ToolbarView.addBackMenu(this.toolbar);
    }
}
