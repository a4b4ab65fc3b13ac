package app.measurements.ui;

/**
 * No-argument callback that retries a request on the captured scope.
 */
public final class ProducerCallable implements F7.a_2 {
    public final l3.a_2.a_3 scope;

    public ProducerCallable(l3.a_2.a_3 scope) {
        this.scope = scope;
    }

    @Override
    public final Object c() {
        return StationOverviewScreen.retryRequest(this.scope);
    }
}
