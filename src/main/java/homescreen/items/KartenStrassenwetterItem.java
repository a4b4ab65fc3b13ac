/*
 * Icon card for Product.KARTEN_STRASSENWETTER that reports itself as not dismissible; all other
 * behaviour comes from IconProductItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

public class KartenStrassenwetterItem extends IconProductItem {

    public KartenStrassenwetterItem() {
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public Product getProduct() {
        return Product.KARTEN_STRASSENWETTER;
    }
}
