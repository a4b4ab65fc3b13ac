/*
 * Runnable holding one loaded/total pair. postProgress posts it to the size text view, so it runs
 * on the UI thread and passes the pair to updateProgress through forwardProgress.
 */
package app.warning.ui;

public final class ProgressUpdater
implements Runnable {
    public final WarningFragment owner;
    public final long loaded;
    public final long total;

    public ProgressUpdater(WarningFragment warningFragment, long loaded, long total) {
        this.owner = warningFragment;
        this.loaded = loaded;
        this.total = total;
    }

    @Override
    public final void run() {
        WarningFragment.forwardProgress(this.owner, this.loaded, this.total);
    }
}
