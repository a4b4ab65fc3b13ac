/*
 * Stateless semantics block that applies MeasurementStationCardKt.hideFromAccessibility to the
 * given receiver.
 */
package app.measurements.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.jvm.functions.Function1;

public final class StationNameCallable implements Function1 {
    @Override
    public final Object invoke(Object receiver) {
        return MeasurementStationCardKt.hideFromAccessibility((SemanticsPropertyReceiver) receiver);
    }
}
