package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

/**
 * Supplier that returns the map fragment of its owner on each call.
 */
public final class MapFragmentSupplier implements Function0 {
    public final AbstractMapFragment owner;

    public MapFragmentSupplier(AbstractMapFragment value) {
        this.owner = value;
    }

    @Override
    public final Object invoke() {
        return AbstractMapFragment.getMapFragmentOf(this.owner);
    }
}
