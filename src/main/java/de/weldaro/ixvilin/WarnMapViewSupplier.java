package de.weldaro.ixvilin;

/**
 * Resolves the map view lazily, each time c() is called.
 */
public final class WarnMapViewSupplier implements F7.a_2 {
    public final AbstractWarnMapFragment fragment;

    public WarnMapViewSupplier(AbstractWarnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return AbstractWarnMapFragment.resolveMapView(this.fragment);
    }
}
