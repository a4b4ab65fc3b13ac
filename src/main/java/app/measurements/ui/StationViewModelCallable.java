package app.measurements.ui;

/**
 * Lazily supplies the view model's favorite station ids when it is invoked.
 */
public final class StationViewModelCallable implements F7.a_2 {
    public final MeasurementStationOverviewViewModel viewModel;

    public StationViewModelCallable(MeasurementStationOverviewViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object c() {
        return MeasurementStationOverviewViewModel.getFavoriteStationIds(this.viewModel);
    }
}
