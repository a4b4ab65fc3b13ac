/*
 * Forwards every click to MoreProductsFragment.onOpenProductsClick with the stored fragment and
 * the clicked view; unlike ProductClickListener, it carries no product.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class TapListener implements View.OnClickListener {
    public final MoreProductsFragment fragment;

    public TapListener(MoreProductsFragment moreProductsFragment) {
        this.fragment = moreProductsFragment;
    }

    @Override
    public final void onClick(View view) {
        MoreProductsFragment.onOpenProductsClick(this.fragment, view);
    }
}
