package de.weldaro.ixvilin;

/**
 * Resolves the map fragment lazily, each time c() is called.
 */
public final class WarnMapFragmentSupplier implements F7.a_2 {
    public final AbstractWarnMapFragment fragment;

    public WarnMapFragmentSupplier(AbstractWarnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return AbstractWarnMapFragment.resolveMapFragment(this.fragment);
    }
}
