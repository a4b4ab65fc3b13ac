package de.weldaro.ixvilin;

/**
 * Builds the push settings view model factory through the fragment, but only when c() is called.
 */
public final class PushConfigViewModelFactorySupplier implements F7.a_2 {
    public final PushConfigFragment owner;

    public PushConfigViewModelFactorySupplier(PushConfigFragment pushConfigFragment) {
        this.owner = pushConfigFragment;
    }

    @Override
    public final Object c() {
        // Each call delegates again, and this object keeps no instance.
        return PushConfigFragment.createViewModelFactory(this.owner);
    }
}
