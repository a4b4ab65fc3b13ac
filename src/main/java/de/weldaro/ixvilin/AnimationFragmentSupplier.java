/*
 * A Kotlin no-argument function object that, on each invoke, returns what
 * TheNewAnimationFragment.createStorageManager yields for the fragment held here.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class AnimationFragmentSupplier implements Function0 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplier(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return TheNewAnimationFragment.createStorageManager(this.fragment);
    }
}
