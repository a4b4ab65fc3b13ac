/*
 * Function0 that returns MeasurementStationOverviewViewModel.getFavoriteStationIds for the
 * captured view model, reading it anew on each invocation.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;

public final class StationViewModelCallable implements Function0 {
    public final MeasurementStationOverviewViewModel viewModel;

    public StationViewModelCallable(MeasurementStationOverviewViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return MeasurementStationOverviewViewModel.getFavoriteStationIds(this.viewModel);
    }
}
