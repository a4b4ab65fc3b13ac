package de.weldaro.ixvilin.views;

/**
 * Posts a flag and a text to ToolbarView in one call, so both change together.
 */
public final class ToolbarTextFlagRunnable implements Runnable {
    public final ToolbarView toolbar;
    public final boolean flag;
    public final String text;

    public ToolbarTextFlagRunnable(ToolbarView toolbar, boolean flag, String text) {
        this.toolbar = toolbar;
        this.flag = flag;
        this.text = text;
    }

    @Override
    public final void run() {
        ToolbarView.setPathMenu(this.toolbar, this.flag, this.text);
    }
}
