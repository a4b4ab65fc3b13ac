package de.weldaro.ixvilin.views;

/**
 * Applies the toolbar's always-show setting for the notification bubble when run, using the flag
 * captured at construction.
 */
public final class ToolbarVisibilityRunnable implements Runnable {

    public final ToolbarView toolbar;
    public final boolean alwaysShow;

    public ToolbarVisibilityRunnable(ToolbarView toolbar, boolean alwaysShow) {
        this.toolbar = toolbar;
        this.alwaysShow = alwaysShow;
    }

    @Override
    public final void run() {
        ToolbarView.setMenuMode(this.toolbar, this.alwaysShow);
    }
}
