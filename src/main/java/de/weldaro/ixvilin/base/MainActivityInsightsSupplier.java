package de.weldaro.ixvilin.base;

import functions.Supplier2;

/**
 * Lazily supplies the Insights tracker on each get() call.
 */
public final class MainActivityInsightsSupplier implements Supplier2 {
    public final MainActivity activity;

    public MainActivityInsightsSupplier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return MainActivity.trackerOf(this.activity);
    }
}
