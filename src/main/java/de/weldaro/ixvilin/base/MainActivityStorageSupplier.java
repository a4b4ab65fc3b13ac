/*
 * Supplier2 that looks up MainActivity.storageOf for the bound activity on each get() call, not at
 * construction.
 */
package de.weldaro.ixvilin.base;

import functions.Supplier2;

public final class MainActivityStorageSupplier implements Supplier2 {
    public final MainActivity activity;

    public MainActivityStorageSupplier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return MainActivity.storageOf(this.activity);
    }
}
