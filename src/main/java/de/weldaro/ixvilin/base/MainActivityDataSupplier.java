package de.weldaro.ixvilin.base;

import functions.Supplier2;

/**
 * Lazily supplies the activity's tracker on each get() call.
 */
public final class MainActivityDataSupplier implements Supplier2 {
    public final MainActivity activity;

    public MainActivityDataSupplier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return MainActivity.trackerOf(this.activity);
    }
}
