/*
 * Adapts BaseActivity.obtainDependency to Supplier2, so the lookup on the activity runs on each
 * get() call rather than at construction.
 */
package de.weldaro.ixvilin.base;

import functions.Supplier2;

public final class BaseActivityValueSupplier implements Supplier2 {
    public final BaseActivity activity;

    public BaseActivityValueSupplier(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return BaseActivity.obtainDependency(this.activity);
    }
}
