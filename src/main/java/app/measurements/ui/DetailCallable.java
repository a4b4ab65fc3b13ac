package app.measurements.ui;

/**
 * Creates the detail state from the fragment on demand.
 */
public final class DetailCallable implements F7.a_2 {
    public final MeasurementsFragment viewModel;

    public DetailCallable(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object c() {
        return MeasurementsFragment.createDetailState(this.viewModel);
    }
}
