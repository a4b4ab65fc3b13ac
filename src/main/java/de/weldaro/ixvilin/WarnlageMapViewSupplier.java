package de.weldaro.ixvilin;

import functions.Supplier2;

/**
 * Supplies the map view of the map fragment when asked.
 */
public final class WarnlageMapViewSupplier implements Supplier2 {
    public final WarnlageMapFragment source;

    public WarnlageMapViewSupplier(WarnlageMapFragment warnlageMapFragment) {
        super();
        this.source = warnlageMapFragment;
    }

    @Override
    public final Object get() {
        return WarnlageMapFragment.getWwMapView(this.source);
    }
}
