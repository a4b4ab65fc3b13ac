package app.userreport.history;

/**
 * Runnable that scrolls the photos fragment back to the top when run.
 */
public final class OwnerRunnable3 implements Runnable {
    public final UserReportPhotosFragment owner;

    public OwnerRunnable3(UserReportPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.scrollToTop();
    }
}
