/*
 * Runnable that calls WarnmonitorFragment.hideLoadingAndShowWarnings on the captured fragment when
 * it is executed.
 */
package de.weldaro.ixvilin;

public final class ShowWarningsRunnable implements Runnable {
    public final WarnmonitorFragment fragment;

    public ShowWarningsRunnable(WarnmonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        WarnmonitorFragment.hideLoadingAndShowWarnings(this.fragment);
    }
}
