package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

/**
 * Supplier that produces HomescreenFragment.createLazyValue for its owner each time c() is called.
 */
public final class HomescreenValueSupplier implements Function0 {
    public final HomescreenFragment owner;

    public HomescreenValueSupplier(HomescreenFragment value) {
        this.owner = value;
    }

    @Override
    public final Object invoke() {
        return HomescreenFragment.createLazyValue(this.owner);
    }
}
