/*
 * On each get call, supplies the result of SingleTypeAnimationFragment.getMapFragmentOf for the
 * fragment given at construction; nothing is kept between calls.
 */
package de.weldaro.ixvilin;

import functions.Supplier2;

public final class ChildCountSupplier implements Supplier2 {
    public final SingleTypeAnimationFragment fragment;

    public ChildCountSupplier(SingleTypeAnimationFragment singleTypeAnimationFragment) {
        this.fragment = singleTypeAnimationFragment;
    }

    @Override
    public final Object get() {
        return SingleTypeAnimationFragment.getMapFragmentOf(this.fragment);
    }
}
