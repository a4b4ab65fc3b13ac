/*
 * Runnable that calls the held MilezoPhotosFragment's showLoadedState each time it runs.
 */
package app.milezo.ui;

public final class ShowLoadedRunnable implements Runnable {
    public final MilezoPhotosFragment owner;

    public ShowLoadedRunnable(MilezoPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.showLoadedState();
    }
}
