package app.measurements.ui;

/**
 * Static search content with nothing captured.
 */
public final class ComposableGroupFunction implements F7.p_2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementStationSearchSingletons.searchContent((I.m_2) composer, (Integer) changed);
    }
}
