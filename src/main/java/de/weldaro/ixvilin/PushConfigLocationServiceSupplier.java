package de.weldaro.ixvilin;

/**
 * Supplier that creates a location service for its PushConfigFragment on each call.
 */
public final class PushConfigLocationServiceSupplier implements F7.a_2 {
    public final PushConfigFragment owner;

    public PushConfigLocationServiceSupplier(PushConfigFragment value) {
        this.owner = value;
    }

    @Override
    public final Object c() {
        return PushConfigFragment.createLocationService(this.owner);
    }
}
