/*
 * Homescreen card of view type PURCHASE, with a stable id derived from the class.
 */
package homescreen.items;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.HomescreenFragment;

public class PurchaseItem extends HomescreenAdapter.HomescreenItem {

    @Override
    public long getStableId() {
        return PurchaseItem.class.hashCode();
    }

    @NonNull
    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.PURCHASE;
    }

    /**
     * Empty, so tapping the card does nothing here.
     */
    @Override
    public void onClick(HomescreenFragment fragment) {
    }
}
