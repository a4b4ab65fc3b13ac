package de.weldaro.ixvilin.views;

/**
 * Adds the toolbar's info text menu item and stores the info path when run;
 * ToolbarView.postPathText posts it.
 */
public final class ToolbarPathTextRunnable implements Runnable {
    public final ToolbarView toolbar;
    public final String pathToHtmlInfo;

    public ToolbarPathTextRunnable(ToolbarView toolbar, String pathToHtmlInfo) {
        this.toolbar = toolbar;
        this.pathToHtmlInfo = pathToHtmlInfo;
    }

    @Override
    public final void run() {
        ToolbarView.setPathText(this.toolbar, this.pathToHtmlInfo);
    }
}
