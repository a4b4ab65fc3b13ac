/*
 * A Kotlin function object that, on each invoke, returns MapFragment.getStorageManager for the
 * held fragment.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class MapFragmentSupplier implements Function0 {
    public final MapFragment fragment;

    public MapFragmentSupplier(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return MapFragment.getStorageManager(this.fragment);
    }
}
