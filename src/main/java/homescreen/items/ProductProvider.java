package homescreen.items;

import de.weldaro.ixvilin.util.Product;

/**
 * To be implemented by all objects from which a product can be obtained
 */
public interface ProductProvider {

    /**
     * @return the product that can be shown for the given object
     */
    Product getProduct();
}
