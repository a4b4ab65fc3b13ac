package de.weldaro.ixvilin;

/**
 * Lazy supplier that hands the map fragment's storage manager to whoever invokes c().
 */
public final class MapFragmentSupplier implements F7.a_2 {
    public final MapFragment fragment;

    public MapFragmentSupplier(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return MapFragment.getStorageManager(this.fragment);
    }
}
