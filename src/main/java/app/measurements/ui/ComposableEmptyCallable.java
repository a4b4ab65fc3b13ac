/*
 * Stateless Function0 whose invocation returns the result of MeasurementStationCardKt.noOpAction.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;

public final class ComposableEmptyCallable implements Function0 {
    @Override
    public final Object invoke() {
        return MeasurementStationCardKt.noOpAction();
    }
}
