package de.weldaro.ixvilin;

/**
 * Lazy supplier that builds the map view model for the given map fragment on demand.
 */
public final class MapFragmentSupplierB implements F7.a_2 {
    public final MapFragment fragment;

    public MapFragmentSupplierB(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return MapFragment.createMapViewModel(this.fragment);
    }
}
