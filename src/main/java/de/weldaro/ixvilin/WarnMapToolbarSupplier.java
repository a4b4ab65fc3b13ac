package de.weldaro.ixvilin;

/**
 * Supplies the toolbar view lazily, each time c() is called.
 */
public final class WarnMapToolbarSupplier implements F7.a_2 {
    public final AbstractWarnMapFragment fragment;

    public WarnMapToolbarSupplier(AbstractWarnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return AbstractWarnMapFragment.getToolbarView(this.fragment);
    }
}
