package de.weldaro.ixvilin.views;

/**
 * Posts a boolean update to the given ToolbarView.
 */
public final class ToolbarBooleanRunnable implements Runnable {
    public final ToolbarView toolbar;
    public final boolean flag;

    public ToolbarBooleanRunnable(ToolbarView toolbar, boolean flag) {
        this.toolbar = toolbar;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ToolbarView.setSecondaryMenu(this.toolbar, this.flag);
    }
}
