/*
 * Bitmap card for Product.GESUNDHEIT_THERMISCHESEMPFINDEN, backed by a ForecastTileLoader that is
 * handed to ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.ForecastTileLoader;

public class ThermalComfortItem extends ProductBitmapItem {

    public ThermalComfortItem(ForecastTileLoader presenter) {
        super(presenter);
    }

    @Override
    public Product getProduct() {
        return Product.GESUNDHEIT_THERMISCHESEMPFINDEN;
    }
}
