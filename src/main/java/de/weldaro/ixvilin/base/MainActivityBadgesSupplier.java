/*
 * Supplier2 whose get() asks MainActivity.badgesOf for the bound activity's value at the moment of
 * each call.
 */
package de.weldaro.ixvilin.base;

import functions.Supplier2;

public final class MainActivityBadgesSupplier implements Supplier2 {
    public final MainActivity activity;

    public MainActivityBadgesSupplier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return MainActivity.badgesOf(this.activity);
    }
}
