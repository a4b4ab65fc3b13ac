/*
 * Icon card for Product.TEXT_BODENSEEBERICHT; all other behaviour comes from IconProductItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

public class TextBodenseeberichtItem extends IconProductItem {

    public TextBodenseeberichtItem() {
    }

    @Override
    public Product getProduct() {
        return Product.TEXT_BODENSEEBERICHT;
    }
}
