/*
 * A Kotlin function object that, on each invoke, returns what MapFragment.createMapViewModel
 * yields for the held fragment.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class MapFragmentSupplierB implements Function0 {
    public final MapFragment fragment;

    public MapFragmentSupplierB(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return MapFragment.createMapViewModel(this.fragment);
    }
}
