/*
 * Runnable that calls AbstractWarnMapFragment.onLoadDataPosted for the stored fragment, so the
 * data load can be posted and run later.
 */
package de.weldaro.ixvilin;

public final class WarnMapLoadRunnable implements Runnable {
    public final AbstractWarnMapFragment fragment;

    public WarnMapLoadRunnable(AbstractWarnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AbstractWarnMapFragment.onLoadDataPosted(this.fragment);
    }
}
