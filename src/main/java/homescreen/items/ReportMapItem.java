/*
 * Map card that shows bitmaps from the given CrowdsourcingBitmapLoader as Product.MELDUNGEN_KARTE,
 * with loading and taps handled by ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.CrowdsourcingBitmapLoader;

public class ReportMapItem extends ProductBitmapItem {

    public ReportMapItem(CrowdsourcingBitmapLoader dataSource) {
        super(dataSource);
    }

    @Override
    public Product getProduct() {
        return Product.MELDUNGEN_KARTE;
    }
}
