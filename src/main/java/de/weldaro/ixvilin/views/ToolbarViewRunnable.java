package de.weldaro.ixvilin.views;

/**
 * Deferred call to ToolbarView.refresh for the held toolbar.
 */
public final class ToolbarViewRunnable implements Runnable {
    public final ToolbarView toolbar;

    public ToolbarViewRunnable(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ToolbarView.addHelpMenu(this.toolbar);
    }
}
