package app.measurements.ui;

/**
 * Composable for the default add-station card; start index and limit pass through unchanged.
 */
public final class IndexedLoadFunction implements F7.p_2 {
    public final int limit;
    public final F7.a_2 onLoad;
    public final int startIndex;

    public IndexedLoadFunction(F7.a_2 onLoad, int startIndex, int limit) {
        this.onLoad = onLoad;
        this.startIndex = startIndex;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return AddMeasurementStationDefaultCardKt.showCard(this.onLoad, this.startIndex, this.limit, (I.m_2) composer, (Integer) changed);
    }
}
