/*
 * Binds one Product to a click listener: each click passes the stored fragment, that product and
 * the clicked view to MoreProductsFragment.onProductClick, so different products need separate
 * listener instances.
 */
package de.weldaro.ixvilin;

import android.view.View;

import de.weldaro.ixvilin.util.Product;

public final class ProductClickListener implements View.OnClickListener {
    public final MoreProductsFragment fragment;
    public final Product product;

    public ProductClickListener(MoreProductsFragment moreProductsFragment, Product product) {
        this.fragment = moreProductsFragment;
        this.product = product;
    }

    @Override
    public final void onClick(View view) {
        MoreProductsFragment.onProductClick(this.fragment, this.product, view);
    }
}
