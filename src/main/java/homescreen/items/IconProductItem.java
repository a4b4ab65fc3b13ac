/*
 * Base for square icon cards tied to a Product. The constructor caches the product's title and
 * icon resource ids, and a tap, unless throttled, asks MainActivity to show the product.
 */
package homescreen.items;

import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.util.ThrottleGuard;

public abstract class IconProductItem extends HomescreenAdapter.IconItem implements ProductProvider {

    private int titleResId;
    private int iconResId;

    public IconProductItem() {
        // getProduct is called from the superclass constructor, so it must not depend on subclass
        // fields, which are still unset at this point.
        titleResId = getProduct().getTitleResourceId();
        iconResId = getProduct().getIconResourceId();
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
        if (ThrottleGuard.isThrottled())
            return;

        ((MainActivity) fragment.requireActivity()).showProduct(getProduct(), true);
    }

    @Override
    public IconFormat getIconFormat() {
        return IconFormat.SQUARE;
    }

    @Override
    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
