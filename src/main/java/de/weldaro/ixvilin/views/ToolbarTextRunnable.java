package de.weldaro.ixvilin.views;

/**
 * Posts a text update to the given ToolbarView, e.g. on its message queue.
 */
public final class ToolbarTextRunnable implements Runnable {
    public final ToolbarView toolbar;
    public final String text;

    public ToolbarTextRunnable(ToolbarView toolbar, String text) {
        this.toolbar = toolbar;
        this.text = text;
    }

    @Override
    public final void run() {
        ToolbarView.setPathText(this.toolbar, this.text);
    }
}
