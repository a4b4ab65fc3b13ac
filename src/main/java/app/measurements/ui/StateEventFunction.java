/*
 * Stateless semantics block that applies MeasurementStationCardKt.semanticsEmpty to the receiver
 * it is given.
 */
package app.measurements.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.jvm.functions.Function1;

public final class StateEventFunction implements Function1 {
    @Override
    public final Object invoke(Object receiver) {
        return MeasurementStationCardKt.semanticsEmpty((SemanticsPropertyReceiver) receiver);
    }
}
