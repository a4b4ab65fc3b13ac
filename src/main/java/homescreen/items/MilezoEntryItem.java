package homescreen.items;

import de.weldaro.ixvilin.util.Product;

/**
 * Icon card for milezo entry; it cannot be clicked.
 */
public class MilezoEntryItem extends IconProductItem {

    @Override
    public Product getProduct() {
        return Product.SOLVOTIA_ERFASSEN;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
