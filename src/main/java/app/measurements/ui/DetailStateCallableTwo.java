package app.measurements.ui;

/**
 * Supplies the fragment's detail summary when invoked.
 */
public final class DetailStateCallableTwo implements F7.a_2 {
    public final MeasurementsFragment viewModel;

    public DetailStateCallableTwo(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object c() {
        return MeasurementsFragment.getDetailSummary(this.viewModel);
    }
}
