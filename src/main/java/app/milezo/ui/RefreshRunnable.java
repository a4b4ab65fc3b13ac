/*
 * Runnable that calls SolvotiaFragment.onRefreshRequested for the held fragment each time it runs.
 */
package app.milezo.ui;

public final class RefreshRunnable implements Runnable {
    public final SolvotiaFragment owner;

    public RefreshRunnable(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SolvotiaFragment.onRefreshRequested(owner);
    }
}
