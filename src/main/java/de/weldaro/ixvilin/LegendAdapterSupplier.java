package de.weldaro.ixvilin;

/**
 * Supplies the animation fragment's legend adapter only when c() is called.
 */
public final class LegendAdapterSupplier implements F7.a_2 {
    public final TheNewAnimationFragment owner;

    public LegendAdapterSupplier(TheNewAnimationFragment theNewAnimationFragment) {
        this.owner = theNewAnimationFragment;
    }

    @Override
    public final Object c() {
        // Read from the fragment at call time, with nothing cached here.
        return TheNewAnimationFragment.provideLegendAdapter(this.owner);
    }
}
