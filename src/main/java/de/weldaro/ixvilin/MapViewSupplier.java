/*
 * Kotlin no-argument function that asks SingleTypeAnimationFragment.getMapView for the held
 * fragment on each invoke and returns that result untyped.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class MapViewSupplier implements Function0 {
    public final SingleTypeAnimationFragment fragment;

    public MapViewSupplier(SingleTypeAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return SingleTypeAnimationFragment.getMapView(this.fragment);
    }
}
