/*
 * Wraps a HomescreenSearchFragment as a no-argument Kotlin function; each invoke returns the
 * static storageManagerOf result for that fragment unchanged.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class StorageManagerSupplier implements Function0 {
    public final HomescreenSearchFragment owner;

    public StorageManagerSupplier(HomescreenSearchFragment homescreenSearchFragment) {
        this.owner = homescreenSearchFragment;
    }

    @Override
    public final Object invoke() {
        return HomescreenSearchFragment.storageManagerOf(this.owner);
    }
}
