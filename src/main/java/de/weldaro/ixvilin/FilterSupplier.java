/*
 * Supplies SingleTypeAnimationFragment.getToolbarView of the stored fragment each time get is
 * called, so the value is looked up on demand rather than captured once.
 */
package de.weldaro.ixvilin;

import functions.Supplier2;

public final class FilterSupplier implements Supplier2 {
    public final SingleTypeAnimationFragment fragment;

    public FilterSupplier(SingleTypeAnimationFragment singleTypeAnimationFragment) {
        this.fragment = singleTypeAnimationFragment;
    }

    @Override
    public final Object get() {
        return SingleTypeAnimationFragment.getToolbarView(this.fragment);
    }
}
