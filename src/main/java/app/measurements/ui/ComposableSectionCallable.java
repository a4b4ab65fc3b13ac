/*
 * Stateless Function0 whose invocation returns the result of
 * AddMeasurementStationDefaultCardKt.noOp.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;

public final class ComposableSectionCallable implements Function0 {
    @Override
    public final Object invoke() {
        return AddMeasurementStationDefaultCardKt.noOp();
    }
}
