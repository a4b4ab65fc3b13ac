package de.weldaro.ixvilin;

/**
 * Runnable run on retry. It calls HomescreenFragment.runPendingCancels (its retry action).
 */
public final class HomescreenRetryRunnable implements Runnable {
    public final HomescreenFragment owner;

    public HomescreenRetryRunnable(HomescreenFragment value) {
        this.owner = value;
    }

    @Override
    public final void run() {
        this.owner.runPendingCancels();
    }
}
