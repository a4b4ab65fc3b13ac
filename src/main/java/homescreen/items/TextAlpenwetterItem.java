/*
 * Icon card for Product.TEXT_ALPENWETTER; all other behaviour comes from IconProductItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

public class TextAlpenwetterItem extends IconProductItem {

    public TextAlpenwetterItem() {
    }

    @Override
    public Product getProduct() {
        return Product.TEXT_ALPENWETTER;
    }

}
