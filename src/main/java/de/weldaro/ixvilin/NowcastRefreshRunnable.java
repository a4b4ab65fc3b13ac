/*
 * Runnable that calls the static BinnenseeWarningsFragment.reloadWarnings on the held fragment
 * each time it runs; it holds no other state.
 */
package de.weldaro.ixvilin;

public final class NowcastRefreshRunnable implements Runnable {
    public final BinnenseeWarningsFragment owner;

    public NowcastRefreshRunnable(BinnenseeWarningsFragment binnenseeWarningsFragment) {
        this.owner = binnenseeWarningsFragment;
    }

    @Override
    public final void run() {
        BinnenseeWarningsFragment.reloadWarnings(this.owner);
    }
}
