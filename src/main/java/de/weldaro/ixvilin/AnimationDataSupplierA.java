/*
 * Adapts TheNewAnimationFragment.getAnimationDataA to the Supplier2 interface and reads from the
 * captured fragment again on every get call.
 */
package de.weldaro.ixvilin;

public final class AnimationDataSupplierA implements functions.Supplier2 {
    public final TheNewAnimationFragment fragment;

    public AnimationDataSupplierA(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return TheNewAnimationFragment.getAnimationDataA(this.fragment);
    }
}
