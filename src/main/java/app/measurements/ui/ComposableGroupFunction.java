/*
 * Stateless Function2 that passes a Composer and an Integer of change flags to
 * MeasurementStationSearchSingletons.searchContent. It casts both arguments first.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ComposableGroupFunction implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementStationSearchSingletons.searchContent((Composer) composer, (Integer) changed);
    }
}
