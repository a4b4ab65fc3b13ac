package de.weldaro.ixvilin;

/**
 * Lazy supplier returning the view model factory built by the animation fragment.
 */
public final class AnimationFragmentSupplierC implements F7.a_2 {
    public final TheNewAnimationFragment fragment;

    public AnimationFragmentSupplierC(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return TheNewAnimationFragment.createViewModelFactory(this.fragment);
    }
}
