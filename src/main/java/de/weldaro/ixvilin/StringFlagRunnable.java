/*
 * Runnable that, when run, passes the captured text and flag to
 * AbstractWarnMapFragment.forwardSelectWarning for the captured fragment; all three are fixed at
 * construction.
 */
package de.weldaro.ixvilin;

public final class StringFlagRunnable implements Runnable {
    public final AbstractWarnMapFragment fragment;
    public final String text;
    public final boolean flag;

    public StringFlagRunnable(AbstractWarnMapFragment fragment, String text, boolean flag) {
        this.fragment = fragment;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public final void run() {
        AbstractWarnMapFragment.forwardSelectWarning(this.fragment, this.text, this.flag);
    }
}
