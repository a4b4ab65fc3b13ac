/*
 * Returns MoreProductsFragment.provideBadgesManager for the stored fragment on each get call, so
 * that lookup waits until the supplier is asked.
 */
package de.weldaro.ixvilin;

import functions.Supplier2;

public final class TitleSupplier implements Supplier2 {
    public final MoreProductsFragment fragment;

    public TitleSupplier(MoreProductsFragment moreProductsFragment) {
        this.fragment = moreProductsFragment;
    }

    @Override
    public final Object get() {
        return MoreProductsFragment.provideBadgesManager(this.fragment);
    }
}
