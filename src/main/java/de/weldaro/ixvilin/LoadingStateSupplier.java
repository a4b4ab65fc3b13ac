package de.weldaro.ixvilin;

/**
 * Supplies the animation fragment's loading state only when c() is called.
 */
public final class LoadingStateSupplier implements F7.a_2 {
    public final TheNewAnimationFragment owner;

    public LoadingStateSupplier(TheNewAnimationFragment theNewAnimationFragment) {
        this.owner = theNewAnimationFragment;
    }

    @Override
    public final Object c() {
        // Read from the fragment at call time.
        return TheNewAnimationFragment.provideLoadingState(this.owner);
    }
}
