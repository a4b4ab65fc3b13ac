/*
 * Composable content for the header. It forwards the captured MeasurementsFragment, the Composer
 * and the Integer change flags to MeasurementsFragment.renderHeader.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class DetailComposerFunctionTwo implements Function2 {
    public final MeasurementsFragment viewModel;

    public DetailComposerFunctionTwo(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementsFragment.renderHeader(this.viewModel, (Composer) composer, (Integer) changed);
    }
}
