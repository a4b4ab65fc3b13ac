package de.weldaro.ixvilin;

/**
 * Supplies the map fragment's map view only when c() is called.
 */
public final class MapViewSupplier implements F7.a_2 {
    public final AbstractMapFragment owner;

    public MapViewSupplier(AbstractMapFragment abstractMapFragment) {
        this.owner = abstractMapFragment;
    }

    @Override
    public final Object c() {
        // Read at call time, so it returns whatever view the fragment holds at that moment.
        return AbstractMapFragment.getMapViewOf(this.owner);
    }
}
