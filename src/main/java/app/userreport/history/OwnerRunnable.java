/*
 * Runnable that calls CrowdsourcingFragment.forwardUpdateBottomOffset for the fragment it holds
 * each time it runs.
 */
package app.userreport.history;

public final class OwnerRunnable implements Runnable {
    public final CrowdsourcingFragment owner;

    public OwnerRunnable(CrowdsourcingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CrowdsourcingFragment.forwardUpdateBottomOffset(owner);
    }
}
