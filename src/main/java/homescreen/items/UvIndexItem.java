/*
 * Bitmap card for Product.GESUNDHEIT_UV_INDEX, backed by a WeatherMapTileLoader that is handed to
 * ProductBitmapItem.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

import app.loader2.WeatherMapTileLoader;

public class UvIndexItem extends ProductBitmapItem {

    public UvIndexItem(WeatherMapTileLoader presenter) {
        super(presenter);
    }

    @Override
    public Product getProduct() {
        return Product.GESUNDHEIT_UV_INDEX;
    }
}
