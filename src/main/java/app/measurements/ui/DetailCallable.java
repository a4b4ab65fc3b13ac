/*
 * Function0 that passes the captured MeasurementsFragment to
 * MeasurementsFragment.createDetailState each time it is invoked, and returns that result.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;

public final class DetailCallable implements Function0 {
    public final MeasurementsFragment viewModel;

    public DetailCallable(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return MeasurementsFragment.createDetailState(this.viewModel);
    }
}
