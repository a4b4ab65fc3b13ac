/*
 * Retry callback that reloads HtmlTextFragment's data through its static reloadData entry point.
 */
package de.weldaro.ixvilin;

public final class RetryRunnable implements Runnable {
    public final HtmlTextFragment owner;

    public RetryRunnable(HtmlTextFragment value) {
        this.owner = value;
    }

    @Override
    public final void run() {
        HtmlTextFragment.reloadData(this.owner);
    }
}
