package app.measurements.ui;

/**
 * Composable for the search bar; it shares its inputs with SearchSelectFunction but renders the
 * bar.
 */
public final class SearchSelectHandler implements F7.p_2 {
    public final F7.l_2 onSelect;
    public final MeasurementStationSearchFragment viewModel;

    public SearchSelectHandler(MeasurementStationSearchFragment viewModel, F7.l_2 onSelect) {
        this.viewModel = viewModel;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return MeasurementStationSearchFragment.renderSearchBar(this.viewModel, this.onSelect, (I.m_2) composer, (Integer) changed);
    }
}
