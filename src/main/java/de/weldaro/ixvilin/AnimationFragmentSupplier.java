package de.weldaro.ixvilin;

/**
 * Lazy supplier returning the storage manager built for the animation fragment.
 */
public final class AnimationFragmentSupplier implements F7.a_2 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplier(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return TheNewAnimationFragment.createStorageManager(this.fragment);
    }
}
