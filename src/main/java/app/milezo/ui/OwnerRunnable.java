/*
 * Runnable that calls SolvotiaFragment.onMeldungenChanged for the held fragment each time it runs.
 */
package app.milezo.ui;

public final class OwnerRunnable implements Runnable {
    public final SolvotiaFragment owner;

    public OwnerRunnable(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SolvotiaFragment.onMeldungenChanged(owner);
    }
}
