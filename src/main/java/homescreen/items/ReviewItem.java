/*
 * Card for the REVIEW view type. Its id comes from the class hash code, so all instances share it,
 * and onClick is empty.
 */
package homescreen.items;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public class ReviewItem extends HomescreenAdapter.HomescreenItem {


    @Override
    public long getItemId() {
        return ReviewItem.class.hashCode();
    }

    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.REVIEW;
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
    }
}
