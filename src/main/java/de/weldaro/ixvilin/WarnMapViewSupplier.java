/*
 * Kotlin no-argument function that delegates to AbstractWarnMapFragment.resolveMapView for the
 * held fragment and returns that value unchanged on every invoke.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class WarnMapViewSupplier implements Function0 {
    public final AbstractWarnMapFragment fragment;

    public WarnMapViewSupplier(AbstractWarnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return AbstractWarnMapFragment.resolveMapView(this.fragment);
    }
}
