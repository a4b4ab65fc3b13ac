package app.measurements.ui;

/**
 * Composable for the search content, capturing the fragment and the station selection callback.
 */
public final class SearchSelectFunction implements F7.p_2 {
    public final F7.l_2 onSelect;
    public final MeasurementStationSearchFragment viewModel;

    public SearchSelectFunction(MeasurementStationSearchFragment viewModel, F7.l_2 onSelect) {
        this.viewModel = viewModel;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementStationSearchFragment.renderSearchContent(this.viewModel, this.onSelect, (I.m_2) composer, (Integer) changed);
    }
}
