package de.weldaro.ixvilin;

/**
 * Supplies the fragment's toolbar on demand, so the lookup happens only when c() is called.
 */
public final class MapToolbarSupplier implements F7.a_2 {
    public final AbstractMapFragment owner;

    public MapToolbarSupplier(AbstractMapFragment abstractMapFragment) {
        this.owner = abstractMapFragment;
    }

    @Override
    public final Object c() {
        // The fragment is read at call time, not when this object is built.
        return AbstractMapFragment.getToolbarOfFragment(this.owner);
    }
}
