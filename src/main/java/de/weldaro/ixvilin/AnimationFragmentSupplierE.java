/*
 * A Kotlin no-argument function object that, on each invoke, returns what
 * TheNewAnimationFragment.createMapController yields for the fragment held here.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class AnimationFragmentSupplierE implements Function0 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplierE(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return TheNewAnimationFragment.createMapController(this.fragment);
    }
}
