/*
 * Runnable that holds a TidenDetailFragment and, each time it runs, passes that fragment to the
 * static TidenDetailFragment.reloadData.
 */
package de.weldaro.ixvilin;

public final class TidenReloadRunnable implements Runnable {
    public final TidenDetailFragment fragment;

    public TidenReloadRunnable(TidenDetailFragment tidenDetailFragment) {
        super();
        this.fragment = tidenDetailFragment;
    }

    @Override
    public final void run() {
        TidenDetailFragment.reloadData(this.fragment);
    }
}
