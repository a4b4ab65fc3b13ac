/*
 * Returns MoreProductsFragment.providePreferences for the stored fragment each time get is called,
 * so the lookup happens only when the value is needed.
 */
package de.weldaro.ixvilin;

import functions.Supplier2;

public final class ToolbarSupplier implements Supplier2 {
    public final MoreProductsFragment fragment;

    public ToolbarSupplier(MoreProductsFragment moreProductsFragment) {
        this.fragment = moreProductsFragment;
    }

    @Override
    public final Object get() {
        return MoreProductsFragment.providePreferences(this.fragment);
    }
}
