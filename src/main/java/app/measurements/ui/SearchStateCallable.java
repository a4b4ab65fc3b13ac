/*
 * Function0 that returns MeasurementStationSearchFragment.createViewModelFactory for the captured
 * fragment, creating a fresh result on each invocation.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;

public final class SearchStateCallable implements Function0 {
    public final MeasurementStationSearchFragment viewModel;

    public SearchStateCallable(MeasurementStationSearchFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return MeasurementStationSearchFragment.createViewModelFactory(this.viewModel);
    }
}
