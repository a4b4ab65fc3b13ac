package app.measurements.ui;

import kotlin.jvm.functions.Function2;

/**
 * Composable for the detail body, taking the fragment it renders.
 */
public final class DetailComposerFunction implements Function2 {
    public final MeasurementsFragment viewModel;

    public DetailComposerFunction(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementsFragment.renderDetail(this.viewModel, (I.m_2) composer, (Integer) changed);
    }
}
