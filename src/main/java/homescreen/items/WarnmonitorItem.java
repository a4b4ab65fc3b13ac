/*
 * Bitmap card for Product.WARNUNG_WARNMONITOR; the presenter and the useSchemeColoring flag are
 * both handed to ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.WarnmonitorPresenter;

public class WarnmonitorItem extends ProductBitmapItem {

    public WarnmonitorItem(WarnmonitorPresenter presenter, boolean useSchemeColoring) {
        super(presenter, useSchemeColoring);
    }

    @Override
    public Product getProduct() {
        return Product.WARNUNG_WARNMONITOR;
    }
}
