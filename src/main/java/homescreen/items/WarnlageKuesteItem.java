/*
 * Bitmap card for Product.WARNUNG_WARNLAGE_KUESTE, backed by a RegionWarningsLoader that is handed
 * to ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.RegionWarningsLoader;

public class WarnlageKuesteItem extends ProductBitmapItem {

    public WarnlageKuesteItem(RegionWarningsLoader presenter) {
        super(presenter);
    }

    @Override
    public Product getProduct() {
        return Product.WARNUNG_WARNLAGE_KUESTE;
    }
}
