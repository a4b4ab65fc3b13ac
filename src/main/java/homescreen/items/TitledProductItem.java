/*
 * Base for blinking homescreen cards tied to a Product. The constructor caches the product's title
 * and icon resource ids, and a tap, unless throttled, asks MainActivity to show the product.
 */
package homescreen.items;

import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.util.ThrottleGuard;

public abstract class TitledProductItem extends HomescreenAdapter.BlinkingItem implements ProductProvider {

    private int titleResId;
    private int iconResId;

    public TitledProductItem() {
        // getProduct runs from the superclass constructor, before subclass fields are set.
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
    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
