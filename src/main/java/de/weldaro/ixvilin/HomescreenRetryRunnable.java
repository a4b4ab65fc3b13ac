package de.weldaro.ixvilin;

/**
 * Runnable run on retry. It calls HomescreenFragment.onRetryClick.
 */
public final class HomescreenRetryRunnable implements Runnable {
    public final HomescreenFragment owner;

    public HomescreenRetryRunnable(HomescreenFragment value) {
        this.owner = value;
    }

    @Override
    public final void run() {
        HomescreenFragment.onRetryClick(this.owner);
    }
}
