/*
 * Bitmap card for Product.KARTEN_WIND; all loading and display come from ProductBitmapItem with
 * the given presenter.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.KartenWindPresenter;

public class KartenWindItem extends ProductBitmapItem {

    public KartenWindItem(KartenWindPresenter presenter) {
        super(presenter);
    }

    @Override
    public Product getProduct() {
        return Product.KARTEN_WIND;
    }
}
