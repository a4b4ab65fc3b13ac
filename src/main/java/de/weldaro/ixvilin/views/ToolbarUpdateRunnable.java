package de.weldaro.ixvilin.views;

/**
 * Deferred call to ToolbarView.update for the held toolbar.
 */
public final class ToolbarUpdateRunnable implements Runnable {
    public final ToolbarView toolbar;

    public ToolbarUpdateRunnable(ToolbarView toolbarView) {
        this.toolbar = toolbarView;
    }

    @Override
    public final void run() {
        ToolbarView.removeHelpMenu(this.toolbar);
    }
}
