/*
 * Wraps TheNewAnimationFragment.getAnimationDataB as a Supplier2, so the captured fragment's B
 * data is fetched fresh on each get call.
 */
package de.weldaro.ixvilin;

public final class AnimationDataSupplierB implements functions.Supplier2 {
    public final TheNewAnimationFragment fragment;

    public AnimationDataSupplierB(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return TheNewAnimationFragment.getAnimationDataB(this.fragment);
    }
}
