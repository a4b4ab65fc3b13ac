/*
 * Map card that shows bitmaps from the given CrowdsourcingMapLoader as Product.SOLVOTIA_KARTE,
 * with loading, title and taps handled by ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.CrowdsourcingMapLoader;

/**
 * Map card showing milezo reports.
 */
public class MilezoMapItem extends ProductBitmapItem {

    public MilezoMapItem(CrowdsourcingMapLoader dataSource) {
        super(dataSource);
    }

    @Override
    public Product getProduct() {
        return Product.SOLVOTIA_KARTE;
    }
}
