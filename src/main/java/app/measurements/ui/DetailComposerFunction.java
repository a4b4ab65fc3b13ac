/*
 * Composable content for the detail view. It forwards the captured MeasurementsFragment, the
 * Composer and the Integer change flags to MeasurementsFragment.renderDetail.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class DetailComposerFunction implements Function2 {
    public final MeasurementsFragment viewModel;

    public DetailComposerFunction(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementsFragment.renderDetail(this.viewModel, (Composer) composer, (Integer) changed);
    }
}
