/*
 * Icon card for Product.TEXT_SEEWETTER; all other behaviour comes from IconProductItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

public class SeewetterTextItem extends IconProductItem {

    public SeewetterTextItem() {
    }

    @Override
    public Product getProduct() {
        return Product.TEXT_SEEWETTER;
    }
}
