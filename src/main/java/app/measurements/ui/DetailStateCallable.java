package app.measurements.ui;

/**
 * Supplies the fragment's current detail state when invoked.
 */
public final class DetailStateCallable implements F7.a_2 {
    public final MeasurementsFragment viewModel;

    public DetailStateCallable(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object c() {
        return MeasurementsFragment.getDetailState(this.viewModel);
    }
}
