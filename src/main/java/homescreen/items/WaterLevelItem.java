/*
 * Map card that shows bitmaps from the given SatelliteTileLoader as
 * Product.WASSERSTAND_HOCHWASSER, with loading and taps handled by ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.SatelliteTileLoader;

public class WaterLevelItem extends ProductBitmapItem {

    public WaterLevelItem(SatelliteTileLoader dataSource) {
        super(dataSource);
    }

    @Override
    public Product getProduct() {
        return Product.WASSERSTAND_HOCHWASSER;
    }
}
