package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the map fragment's map view only when c() is called.
 */
public final class MapViewSupplier implements Function0 {
    public final AbstractMapFragment owner;

    public MapViewSupplier(AbstractMapFragment abstractMapFragment) {
        this.owner = abstractMapFragment;
    }

    @Override
    public final Object invoke() {
        // Read at call time, so it returns whatever view the fragment holds at that moment.
        return AbstractMapFragment.getMapViewOf(this.owner);
    }
}
