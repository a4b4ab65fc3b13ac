package de.weldaro.ixvilin;

/**
 * Supplies the animation fragment's animation state only when c() is called.
 */
public final class AnimationStateSupplier implements F7.a_2 {
    public final TheNewAnimationFragment owner;

    public AnimationStateSupplier(TheNewAnimationFragment theNewAnimationFragment) {
        this.owner = theNewAnimationFragment;
    }

    @Override
    public final Object c() {
        // Read from the fragment on each call.
        return TheNewAnimationFragment.provideAnimationState(this.owner);
    }
}
