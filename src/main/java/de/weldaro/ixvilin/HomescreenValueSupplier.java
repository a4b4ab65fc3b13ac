package de.weldaro.ixvilin;

/**
 * Supplier that produces HomescreenFragment.createLazyValue for its owner each time c() is called.
 */
public final class HomescreenValueSupplier implements F7.a_2 {
    public final HomescreenFragment owner;

    public HomescreenValueSupplier(HomescreenFragment value) {
        this.owner = value;
    }

    @Override
    public final Object c() {
        return HomescreenFragment.createLazyValue(this.owner);
    }
}
