/*
 * A Kotlin no-argument function object that, on each invoke, returns what
 * TheNewAnimationFragment.createViewModelFactory yields for the fragment held here.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class AnimationFragmentSupplierC implements Function0 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplierC(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return TheNewAnimationFragment.createViewModelFactory(this.fragment);
    }
}
