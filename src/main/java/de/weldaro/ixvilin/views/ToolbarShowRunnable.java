package de.weldaro.ixvilin.views;

/**
 * Shows the given toolbar when run, so the step can be posted as a task.
 */
public final class ToolbarShowRunnable implements Runnable {

    public final ToolbarView toolbar;

    public ToolbarShowRunnable(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ToolbarView.showFirstMenuItem(this.toolbar);
    }
}
