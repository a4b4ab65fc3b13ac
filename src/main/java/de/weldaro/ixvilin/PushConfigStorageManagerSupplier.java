package de.weldaro.ixvilin;

/**
 * Supplier that gets the storage manager of its PushConfigFragment.
 */
public final class PushConfigStorageManagerSupplier implements F7.a_2 {
    public final PushConfigFragment owner;

    public PushConfigStorageManagerSupplier(PushConfigFragment value) {
        this.owner = value;
    }

    @Override
    public final Object c() {
        return PushConfigFragment.getStorageManager(this.owner);
    }
}
