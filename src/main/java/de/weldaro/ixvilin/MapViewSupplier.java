package de.weldaro.ixvilin;

/**
 * Supplies the fragment's map view lazily, each time c() is called.
 */
public final class MapViewSupplier implements F7.a_2 {
    public final SingleTypeAnimationFragment fragment;

    public MapViewSupplier(SingleTypeAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return SingleTypeAnimationFragment.getMapView(this.fragment);
    }
}
