package de.weldaro.ixvilin.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProductTest {

    /** The purchase offer lists only paid products, and no list offers the two permanent homescreen cards. */
    @Test
    public void availableProductsArePaidAndPermanentOnesAreNotListed() {
        for (Product product : Product.getAvailableProducts()) {
            assertFalse(product.name(), product.isFree());
        }
        for (Product product : Product.permanentHomescreenProducts()) {
            assertTrue(product.isPermanentHomescreenProduct());
            assertFalse(product.name(), Product.all().contains(product));
        }
        assertTrue(Product.getAvailableProducts().contains(Product.POLLEN));
    }
}
