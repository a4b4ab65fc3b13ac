/*
 * Function0 that returns MeasurementsFragment.getDetailState for the captured fragment each time
 * it is invoked, so the value is read at call time.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;

public final class DetailStateCallable implements Function0 {
    public final MeasurementsFragment viewModel;

    public DetailStateCallable(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return MeasurementsFragment.getDetailState(this.viewModel);
    }
}
