package de.weldaro.ixvilin;

/**
 * Supplies the search fragment's storage manager on demand instead of at construction.
 */
public final class StorageManagerSupplier implements F7.a_2 {
    public final HomescreenSearchFragment owner;

    public StorageManagerSupplier(HomescreenSearchFragment homescreenSearchFragment) {
        this.owner = homescreenSearchFragment;
    }

    @Override
    public final Object c() {
        // Looked up at call time, with nothing cached here.
        return HomescreenSearchFragment.storageManagerOf(this.owner);
    }
}
