/*
 * Returns, on each invoke, the toolbar view that AbstractWarnMapFragment.getToolbarView yields for
 * the held fragment, as an untyped Kotlin function result.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class WarnMapToolbarSupplier implements Function0 {
    public final AbstractWarnMapFragment fragment;

    public WarnMapToolbarSupplier(AbstractWarnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return AbstractWarnMapFragment.getToolbarView(this.fragment);
    }
}
