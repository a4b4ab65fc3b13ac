/*
 * Square icon card that opens Product.TEXT_KUESTENWETTER when tapped.
 */
package homescreen.items;

import de.weldaro.ixvilin.util.Product;

public class CoastalWeatherItem extends IconProductItem {

    @Override
    public Product getProduct() {
        return Product.TEXT_KUESTENWETTER;
    }
}
