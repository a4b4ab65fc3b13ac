/*
 * Runnable that calls onRefreshRequested on the captured PushConfigFragment when run.
 */
package de.weldaro.ixvilin;

public final class PushConfigRefreshRunnable implements Runnable {
    public final PushConfigFragment owner;

    public PushConfigRefreshRunnable(PushConfigFragment value) {
        this.owner = value;
    }

    @Override
    public final void run() {
        this.owner.onRefreshRequested();
    }
}
