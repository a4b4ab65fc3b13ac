/*
 * Turns TheNewAnimationFragment.getAnimationDataG into a Supplier2 whose get reads the captured
 * fragment's G data on each call.
 */
package de.weldaro.ixvilin;

public final class AnimationDataSupplierG implements functions.Supplier2 {
    public final TheNewAnimationFragment fragment;

    public AnimationDataSupplierG(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return TheNewAnimationFragment.getAnimationDataG(this.fragment);
    }
}
