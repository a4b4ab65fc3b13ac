/*
 * Wraps a PushConfigFragment as a no-argument Kotlin function; each invoke returns the static
 * createViewModelFactory result for that fragment unchanged.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class PushConfigViewModelFactorySupplier implements Function0 {
    public final PushConfigFragment owner;

    public PushConfigViewModelFactorySupplier(PushConfigFragment pushConfigFragment) {
        this.owner = pushConfigFragment;
    }

    @Override
    public final Object invoke() {
        return PushConfigFragment.createViewModelFactory(this.owner);
    }
}
