package de.weldaro.ixvilin;

import functions.Supplier2;

/**
 * Defers the lazy value lookup until get() is called.
 */
public final class LazyValueSupplier implements Supplier2 {
    public final WarnlageMapFragment source;

    public LazyValueSupplier(WarnlageMapFragment warnlageMapFragment) {
        super();
        this.source = warnlageMapFragment;
    }

    @Override
    public final Object get() {
        return WarnlageMapFragment.getLazyValue(this.source);
    }
}
