/*
 * Kotlin no-argument function that returns what AbstractWarnMapFragment.resolveMapFragment yields
 * for the held fragment, evaluated anew on each invoke.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class WarnMapFragmentSupplier implements Function0 {
    public final AbstractWarnMapFragment fragment;

    public WarnMapFragmentSupplier(AbstractWarnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return AbstractWarnMapFragment.resolveMapFragment(this.fragment);
    }
}
