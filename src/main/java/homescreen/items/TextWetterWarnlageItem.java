/*
 * Icon card for Product.TEXT_WETTER_WARNLAGE with a format chosen at creation. Its data, layout
 * and detach hooks are overridden with empty bodies, so it registers with no loader and ignores
 * any data.
 */
package homescreen.items;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.util.Product;

import app.loader2.AbstractCachedLoader;

public class TextWetterWarnlageItem extends IconProductItem {

    private final HomescreenAdapter.IconItem.IconFormat iconFormat;

    public TextWetterWarnlageItem(HomescreenAdapter.IconItem.IconFormat iconFormat) {
        // A null format falls back to SQUARE, so getIconFormat never returns null.
        this.iconFormat = iconFormat == null ? HomescreenAdapter.IconItem.IconFormat.SQUARE : iconFormat;
    }

    @Override
    public Product getProduct() {
        return Product.TEXT_WETTER_WARNLAGE;
    }

    @Override
    public void onDataChanged(Object data, AbstractCachedLoader presenter) {
    }

    @Override
    public void onLayout(int width, int height) {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public HomescreenAdapter.IconItem.IconFormat getIconFormat() {
        return iconFormat;
    }
}
