package app.loader2;

// Runnable handed to the NaturgefahrenOverviewLoader that schedules a new load.
public final class WarningRefreshTask implements Runnable {
    public final OverviewLoader loader;

    public WarningRefreshTask(OverviewLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Called back by the overview loader when it wants a reload.
        loader.scheduleLoad();
    }
}
