package de.weldaro.ixvilin;

/**
 * Supplies the animation fragment's time formatter only when c() is called.
 */
public final class TimeFormatterSupplier implements F7.a_2 {
    public final TheNewAnimationFragment owner;

    public TimeFormatterSupplier(TheNewAnimationFragment theNewAnimationFragment) {
        this.owner = theNewAnimationFragment;
    }

    @Override
    public final Object c() {
        // Read from the fragment at call time, so it reflects the fragment's current state.
        return TheNewAnimationFragment.provideTimeFormatter(this.owner);
    }
}
