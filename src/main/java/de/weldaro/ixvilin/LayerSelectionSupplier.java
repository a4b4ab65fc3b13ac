package de.weldaro.ixvilin;

/**
 * Supplies the animation fragment's layer selection only when c() is called.
 */
public final class LayerSelectionSupplier implements F7.a_2 {
    public final TheNewAnimationFragment owner;

    public LayerSelectionSupplier(TheNewAnimationFragment theNewAnimationFragment) {
        this.owner = theNewAnimationFragment;
    }

    @Override
    public final Object c() {
        // Read from the fragment on every call.
        return TheNewAnimationFragment.provideLayerSelection(this.owner);
    }
}
