/*
 * Homescreen card of view type MORE that, when tapped and not throttled, pushes a
 * MoreProductsFragment onto the homescreen fragment.
 */
package homescreen.items;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.MoreProductsFragment;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.util.ThrottleGuard;

public class MoreItem extends HomescreenAdapter.HomescreenItem {

    @Override
    public long getStableId() {
        // Derived from the class, so every MoreItem shares one stable id.
        return MoreItem.class.hashCode();
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
        if (ThrottleGuard.isThrottled())
            return;

        // A new fragment is built on each accepted tap.
        MoreProductsFragment moreProducts = MoreProductsFragment.newInstance();

        fragment.pushFragment(moreProducts, MoreProductsFragment.CLASS_NAME);
    }

    @NonNull
    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.MORE;
    }
}
