/*
 * Composable content that forwards the captured search fragment, the selection callback, the
 * Composer and the change flags to MeasurementStationSearchFragment.renderSearchBar.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchSelectHandler implements Function2 {
    public final Function1 onSelect;
    public final MeasurementStationSearchFragment viewModel;

    public SearchSelectHandler(MeasurementStationSearchFragment viewModel, Function1 onSelect) {
        this.viewModel = viewModel;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The captured selection callback is passed through unchanged, so the bar receives the
        // same callback the caller gave.
        return MeasurementStationSearchFragment.renderSearchBar(this.viewModel, this.onSelect, (Composer) composer, (Integer) changed);
    }
}
