/*
 * Bitmap card for Product.WASSERSTAND_STURMFLUT, backed by a BitmapFileLoader that is handed to
 * ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.BitmapFileLoader;

public class WasserstandSturmflutItem extends ProductBitmapItem {

    public WasserstandSturmflutItem(BitmapFileLoader presenter) {
        super(presenter);
    }

    @Override
    public Product getProduct() {
        return Product.WASSERSTAND_STURMFLUT;
    }
}
