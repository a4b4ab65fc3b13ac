/*
 * Runnable that calls scrollToTop on the held photos fragment each time it is run.
 */
package app.userreport.history;

public final class PhotosScrollToTopRunnable implements Runnable {
    public final UserReportPhotosFragment owner;

    public PhotosScrollToTopRunnable(UserReportPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.scrollToTop();
    }
}
