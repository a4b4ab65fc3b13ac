package de.weldaro.ixvilin.views;

/**
 * Sets the toolbar's secondary menu (save or add) when run; ToolbarView.postSecondaryMenu posts
 * it.
 */
public final class ToolbarSecondaryMenuRunnable implements Runnable {
    public final ToolbarView toolbar;
    public final boolean show;

    public ToolbarSecondaryMenuRunnable(ToolbarView toolbar, boolean show) {
        this.toolbar = toolbar;
        this.show = show;
    }

    @Override
    public final void run() {
        ToolbarView.setSecondaryMenu(this.toolbar, this.show);
    }
}
