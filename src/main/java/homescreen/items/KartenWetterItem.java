/*
 * Bitmap card for Product.KARTEN_WETTER; all loading and display come from ProductBitmapItem with
 * the given presenter.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.KartenWetterPresenter;

public class KartenWetterItem extends ProductBitmapItem {

    public KartenWetterItem(KartenWetterPresenter presenter) {
        super(presenter);
    }

    @Override
    public Product getProduct() {
        return Product.KARTEN_WETTER;
    }

}
