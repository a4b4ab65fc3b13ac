/*
 * Icon card for Product.MELDUNGEN_ERFASSEN that reports through isClickable that it cannot be
 * clicked.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

public class ReportEntryItem extends IconProductItem {

    @Override
    public Product getProduct() {
        return Product.MELDUNGEN_ERFASSEN;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
