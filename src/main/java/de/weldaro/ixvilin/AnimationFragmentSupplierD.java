/*
 * A Kotlin no-argument function object that, on each invoke, returns what
 * TheNewAnimationFragment.createLayerSettings yields for the fragment held here.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class AnimationFragmentSupplierD implements Function0 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplierD(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return TheNewAnimationFragment.createLayerSettings(this.fragment);
    }
}
