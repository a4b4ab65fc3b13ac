package app.loader2;

// Runnable handed to the WaldbrandImageLoader that schedules a new load.
public final class RefreshTask implements Runnable {
    public final FlaggedBitmapLoader loader;

    public RefreshTask(FlaggedBitmapLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Runs whenever the image loader asks for fresh data, and queues a new load on the owning
        // loader.
        loader.scheduleLoad();
    }
}
