package app.measurements.ui;

/**
 * Item lambda that renders the add-station entry, passing the retry action through.
 */
public final class RetryFunction implements F7.q_2 {
    public final F7.a_2 onRetry;

    public RetryFunction(F7.a_2 onRetry) {
        this.onRetry = onRetry;
    }

    @Override
    public final Object k(Object item, Object composer, Object changed) {
        return StationOverviewScreen.addStationItem(this.onRetry, (z.c_2) item, (I.m_2) composer, (Integer) changed);
    }
}
