/*
 * A Kotlin no-argument function object that, on each invoke, returns what
 * TheNewAnimationFragment.createMetadataManager yields for the fragment held here.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class AnimationFragmentSupplierB implements Function0 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplierB(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return TheNewAnimationFragment.createMetadataManager(this.fragment);
    }
}
