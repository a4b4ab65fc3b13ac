package de.weldaro.ixvilin.views;

/**
 * Triggers the toolbar's follow-up show step when run, so it can be queued after another action.
 */
public final class ToolbarShowFollowUpRunnable implements Runnable {

    public final ToolbarView toolbar;

    public ToolbarShowFollowUpRunnable(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ToolbarView.addBackMenu(this.toolbar);
    }
}
