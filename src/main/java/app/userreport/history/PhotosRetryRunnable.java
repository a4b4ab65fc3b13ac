/*
 * Runnable that calls retry on the held photos fragment each time it runs.
 */
package app.userreport.history;

public final class PhotosRetryRunnable implements Runnable {
    public final UserReportPhotosFragment owner;

    public PhotosRetryRunnable(UserReportPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.retry();
    }
}
