package de.weldaro.ixvilin;

import functions.Supplier2;

/**
 * Supplies the toolbar view of the map fragment when asked.
 */
public final class ToolbarViewSupplier implements Supplier2 {
    public final WarnlageMapFragment source;

    public ToolbarViewSupplier(WarnlageMapFragment warnlageMapFragment) {
        super();
        this.source = warnlageMapFragment;
    }

    @Override
    public final Object get() {
        return WarnlageMapFragment.getToolbarView(this.source);
    }
}
