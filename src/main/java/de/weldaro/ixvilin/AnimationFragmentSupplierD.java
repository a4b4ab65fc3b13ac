package de.weldaro.ixvilin;

/**
 * Lazy supplier returning the layer settings created by the animation fragment.
 */
public final class AnimationFragmentSupplierD implements F7.a_2 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplierD(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return TheNewAnimationFragment.createLayerSettings(this.fragment);
    }
}
