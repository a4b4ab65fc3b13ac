/*
 * Function0 that returns MeasurementsFragment.getDetailSummary for the captured fragment each time
 * it is invoked, so the value is read at call time.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;

public final class DetailStateCallableTwo implements Function0 {
    public final MeasurementsFragment viewModel;

    public DetailStateCallableTwo(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return MeasurementsFragment.getDetailSummary(this.viewModel);
    }
}
