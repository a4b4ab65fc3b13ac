package app.measurements.ui;

/**
 * Static overview content with nothing captured.
 */
public final class ComposableItemFunction implements F7.p_2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementStationOverviewSingletons.overviewContent((I.m_2) composer, (Integer) changed);
    }
}
