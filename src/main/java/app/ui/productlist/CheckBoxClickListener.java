/*
 * Captures everything a product row's click needs at bind time: the holder, its check box, the
 * home-screen tile store and the product. It replays them into the holder's toggle dispatcher on
 * each click. A new listener is built on every bind, so a recycled row acts on the product it
 * currently shows.
 */
package app.ui.productlist;

import android.view.View;
import android.widget.CheckBox;

import de.weldaro.ixvilin.util.HomeScreenTiles;
import de.weldaro.ixvilin.util.Product;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final ProductListAdapter.ProductHolder holder;
    public final CheckBox checkBox;
    public final HomeScreenTiles homeScreenTiles;
    public final Product product;

    public CheckBoxClickListener(ProductListAdapter.ProductHolder holder, CheckBox checkBox, HomeScreenTiles homeScreenTiles, Product product) {
        this.holder = holder;
        this.checkBox = checkBox;
        this.homeScreenTiles = homeScreenTiles;
        this.product = product;
    }

    @Override
    public final void onClick(View view) {
        ProductListAdapter.ProductHolder.dispatchClick(this.holder, this.checkBox, this.homeScreenTiles, this.product, view);
    }
}
