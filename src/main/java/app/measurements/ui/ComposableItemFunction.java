package app.measurements.ui;

import kotlin.jvm.functions.Function2;

/**
 * Static overview content with nothing captured.
 */
public final class ComposableItemFunction implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementStationOverviewSingletons.overviewContent((I.m_2) composer, (Integer) changed);
    }
}
