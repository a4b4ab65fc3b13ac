package de.weldaro.ixvilin;

/**
 * Lazy supplier returning the map controller built for the animation fragment.
 */
public final class AnimationFragmentSupplierE implements F7.a_2 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplierE(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return TheNewAnimationFragment.createMapController(this.fragment);
    }
}
