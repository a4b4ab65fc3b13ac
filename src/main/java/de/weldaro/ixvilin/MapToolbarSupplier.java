/*
 * No-argument Kotlin function that returns AbstractMapFragment.getToolbarOfFragment for the held
 * fragment each time it is invoked.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class MapToolbarSupplier implements Function0 {
    public final AbstractMapFragment owner;

    public MapToolbarSupplier(AbstractMapFragment abstractMapFragment) {
        this.owner = abstractMapFragment;
    }

    @Override
    public final Object invoke() {
        return AbstractMapFragment.getToolbarOfFragment(this.owner);
    }
}
