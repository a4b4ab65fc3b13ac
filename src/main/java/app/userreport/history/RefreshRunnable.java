/*
 * Runnable that calls resetLoadingState on the held crowdsourcing fragment each time it runs.
 */
package app.userreport.history;

public final class RefreshRunnable implements Runnable {
    public final CrowdsourcingFragment owner;

    public RefreshRunnable(CrowdsourcingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.resetLoadingState();
    }
}
