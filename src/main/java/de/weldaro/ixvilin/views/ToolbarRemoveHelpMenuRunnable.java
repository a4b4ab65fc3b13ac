package de.weldaro.ixvilin.views;

/**
 * Removes the toolbar's help menu item when run; ToolbarView.postRemoveHelpMenu posts it.
 */
public final class ToolbarRemoveHelpMenuRunnable implements Runnable {
    public final ToolbarView toolbar;

    public ToolbarRemoveHelpMenuRunnable(ToolbarView toolbarView) {
        this.toolbar = toolbarView;
    }

    @Override
    public final void run() {
        ToolbarView.removeHelpMenu(this.toolbar);
    }
}
