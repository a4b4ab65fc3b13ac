/*
 * Stateless Function0 whose invocation returns the result of MeasurementStationCardKt.noOpSimple.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;

public final class ComposableLoadingCallable implements Function0 {
    @Override
    public final Object invoke() {
        return MeasurementStationCardKt.noOpSimple();
    }
}
