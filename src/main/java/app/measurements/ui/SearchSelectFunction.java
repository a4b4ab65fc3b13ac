/*
 * Composable content that forwards the captured search fragment, the selection callback, the
 * Composer and the change flags to MeasurementStationSearchFragment.renderSearchContent.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchSelectFunction implements Function2 {
    public final Function1 onSelect;
    public final MeasurementStationSearchFragment viewModel;

    public SearchSelectFunction(MeasurementStationSearchFragment viewModel, Function1 onSelect) {
        this.viewModel = viewModel;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The Composer and the flags are cast here, so a non-Integer flags value throws
        // ClassCastException before the call.
        return MeasurementStationSearchFragment.renderSearchContent(this.viewModel, this.onSelect, (Composer) composer, (Integer) changed);
    }
}
