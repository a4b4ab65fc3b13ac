/*
 * Wraps a TheNewAnimationFragment as a no-argument Kotlin function; each invoke calls the static
 * provideTimeFormatter for it and returns that result unchanged.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class TimeFormatterSupplier implements Function0 {
    public final TheNewAnimationFragment owner;

    public TimeFormatterSupplier(TheNewAnimationFragment theNewAnimationFragment) {
        this.owner = theNewAnimationFragment;
    }

    @Override
    public final Object invoke() {
        return TheNewAnimationFragment.provideTimeFormatter(this.owner);
    }
}
