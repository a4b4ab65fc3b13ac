/*
 * Runnable that calls the held MilezoPhotosFragment's scrollToTop each time it runs.
 */
package app.milezo.ui;

public final class ScrollToTopRunnable implements Runnable {
    public final MilezoPhotosFragment owner;

    public ScrollToTopRunnable(MilezoPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.scrollToTop();
    }
}
