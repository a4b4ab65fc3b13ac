package app.measurements.ui;

/**
 * Supplies the search fragment's view model factory on demand.
 */
public final class SearchStateCallable implements F7.a_2 {
    public final MeasurementStationSearchFragment viewModel;

    public SearchStateCallable(MeasurementStationSearchFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object c() {
        return MeasurementStationSearchFragment.createViewModelFactory(this.viewModel);
    }
}
