package de.weldaro.ixvilin;

/**
 * Supplies the animation fragment's product selection only when c() is called.
 */
public final class ProductSelectionSupplier implements F7.a_2 {
    public final TheNewAnimationFragment owner;

    public ProductSelectionSupplier(TheNewAnimationFragment theNewAnimationFragment) {
        this.owner = theNewAnimationFragment;
    }

    @Override
    public final Object c() {
        // Resolved from the fragment at call time.
        return TheNewAnimationFragment.provideProductSelection(this.owner);
    }
}
