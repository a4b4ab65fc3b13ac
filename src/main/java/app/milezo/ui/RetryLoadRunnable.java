/*
 * Runnable that calls the held history fragment's retryLoad each time it runs.
 */
package app.milezo.ui;

public final class RetryLoadRunnable implements Runnable {
    public final SolvotiaReportHistoryFragment owner;

    public RetryLoadRunnable(SolvotiaReportHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.retryLoad();
    }
}
