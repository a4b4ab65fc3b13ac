/*
 * Stateless Function2 that passes a Composer and an Integer of change flags to
 * MeasurementStationOverviewSingletons.overviewContent. It casts both arguments first.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ComposableItemFunction implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementStationOverviewSingletons.overviewContent((Composer) composer, (Integer) changed);
    }
}
