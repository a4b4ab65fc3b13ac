package de.weldaro.ixvilin.views;

/**
 * Adds the toolbar's mode menu (intensity map or simple) when run; ToolbarView.postMenuMode posts
 * it.
 */
public final class ToolbarMenuModeRunnable implements Runnable {

    public final ToolbarView toolbar;
    public final boolean mode;

    public ToolbarMenuModeRunnable(ToolbarView toolbar, boolean mode) {
        this.toolbar = toolbar;
        this.mode = mode;
    }

    @Override
    public final void run() {
        ToolbarView.setMenuMode(this.toolbar, this.mode);
    }
}
