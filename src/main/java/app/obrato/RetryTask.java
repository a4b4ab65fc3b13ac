package app.obrato;

// Retry callback that reloads the station warnings.
public final class RetryTask implements Runnable {
    public final StationWarningFragment owner;

    public RetryTask(StationWarningFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reached from the error view's retry button.
        StationWarningFragment.retryLoad(this.owner);
    }
}
