/*
 * Map card that shows bitmaps from the given StationMapLoader as Product.KARTEN_ORTE, with loading
 * and taps handled by ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.StationMapLoader;

public class StationMapItem extends ProductBitmapItem {

    public StationMapItem(StationMapLoader dataSource) {
        super(dataSource);
    }

    @Override
    public Product getProduct() {
        return Product.KARTEN_ORTE;
    }
}
