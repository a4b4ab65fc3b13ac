package de.weldaro.ixvilin;

/**
 * Refreshes the tide detail data when run, e.g. after a delay.
 */
public final class DelayedTaskRunnable implements Runnable {
    public final TidenDetailFragment task;

    public DelayedTaskRunnable(TidenDetailFragment tidenDetailFragment) {
        super();
        this.task = tidenDetailFragment;
    }

    @Override
    public final void run() {
        TidenDetailFragment.reloadData(this.task);
    }
}
