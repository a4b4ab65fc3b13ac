/*
 * Function1 that hands a clicked search result to
 * MeasurementStationSearchFragment.onSearchResultClicked, along with the captured fragment. The
 * argument must be a SearchItemClickResult.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function1;
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult;

public final class SearchResultFunction implements Function1 {
    public final MeasurementStationSearchFragment viewModel;

    public SearchResultFunction(MeasurementStationSearchFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object result) {
        return MeasurementStationSearchFragment.onSearchResultClicked(this.viewModel, (SearchItemClickResult) result);
    }
}
