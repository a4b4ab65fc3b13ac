package de.weldaro.ixvilin.views;

/**
 * Hides the given toolbar when run, so the hide step can be posted or delayed as a task.
 */
public final class ToolbarHideRunnable implements Runnable {

    public final ToolbarView toolbar;

    public ToolbarHideRunnable(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ToolbarView.hideFirstMenuItem(this.toolbar);
    }
}
