package de.weldaro.ixvilin;

/**
 * Lazy supplier returning the metadata manager created for the animation fragment.
 */
public final class AnimationFragmentSupplierB implements F7.a_2 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplierB(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return TheNewAnimationFragment.createMetadataManager(this.fragment);
    }
}
