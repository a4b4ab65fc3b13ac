/*
 * Function0 that returns the captured PushConfigFragment's getStorage() result, read anew at each
 * invocation rather than at construction.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class PushConfigStorageManagerSupplier implements Function0 {
    public final PushConfigFragment owner;

    public PushConfigStorageManagerSupplier(PushConfigFragment value) {
        this.owner = value;
    }

    @Override
    public final Object invoke() {
        return this.owner.getStorage();
    }
}
