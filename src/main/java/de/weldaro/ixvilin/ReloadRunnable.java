/*
 * Runnable that restarts loading on the captured CoastWarningFragment through its static
 * startLoading entry point.
 */
package de.weldaro.ixvilin;

public final class ReloadRunnable implements Runnable {
    public final CoastWarningFragment fragment;

    public ReloadRunnable(CoastWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CoastWarningFragment.startLoading(this.fragment);
    }
}
