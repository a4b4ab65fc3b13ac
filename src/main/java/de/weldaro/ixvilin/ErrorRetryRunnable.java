/*
 * Runnable that calls WarningTextFragment.reload on the held fragment each time it runs;
 * WarningTextFragment installs it as its error view's retry callback.
 */
package de.weldaro.ixvilin;

public final class ErrorRetryRunnable implements Runnable {
    public final WarningTextFragment owner;

    public ErrorRetryRunnable(WarningTextFragment warningTextFragment) {
        this.owner = warningTextFragment;
    }

    @Override
    public final void run() {
        WarningTextFragment.reload(this.owner);
    }
}
