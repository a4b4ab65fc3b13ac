package de.weldaro.ixvilin;

/**
 * Supplier that returns the map fragment of its owner on each call.
 */
public final class MapFragmentSupplier implements F7.a_2 {
    public final AbstractMapFragment owner;

    public MapFragmentSupplier(AbstractMapFragment value) {
        this.owner = value;
    }

    @Override
    public final Object c() {
        return AbstractMapFragment.getMapFragmentOf(this.owner);
    }
}
