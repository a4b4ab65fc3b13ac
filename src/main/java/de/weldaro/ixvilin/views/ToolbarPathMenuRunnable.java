package de.weldaro.ixvilin.views;

/**
 * Adds the toolbar's info menu item and stores the info path when run; ToolbarView.postPathMenu
 * posts it.
 */
public final class ToolbarPathMenuRunnable implements Runnable {
    public final ToolbarView toolbar;
    public final boolean show;
    public final String pathToHtmlInfo;

    public ToolbarPathMenuRunnable(ToolbarView toolbar, boolean show, String pathToHtmlInfo) {
        this.toolbar = toolbar;
        this.show = show;
        this.pathToHtmlInfo = pathToHtmlInfo;
    }

    @Override
    public final void run() {
        ToolbarView.setPathMenu(this.toolbar, this.show, this.pathToHtmlInfo);
    }
}
