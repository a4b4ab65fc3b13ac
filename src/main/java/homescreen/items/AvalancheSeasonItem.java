/*
 * Map card that shows bitmaps from the given BitmapLoader as Product.SAISONAL_LAWINEN, with
 * loading and taps handled by ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.BitmapLoader;

public class AvalancheSeasonItem extends ProductBitmapItem {

    public AvalancheSeasonItem(BitmapLoader dataSource) {
        super(dataSource);
    }

    @Override
    public Product getProduct() {
        return Product.SAISONAL_LAWINEN;
    }
}
