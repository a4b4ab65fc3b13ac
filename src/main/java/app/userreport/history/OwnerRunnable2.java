package app.userreport.history;

/**
 * Runnable that triggers the photos fragment's retry hook when run.
 */
public final class OwnerRunnable2 implements Runnable {
    public final UserReportPhotosFragment owner;

    public OwnerRunnable2(UserReportPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.retry();
    }
}
