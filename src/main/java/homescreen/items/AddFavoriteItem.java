/*
 * Card for the ADDFAVORITE view type. It holds a visibility flag that callers can change after
 * creation, and taps on it do nothing.
 */
package homescreen.items;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public class AddFavoriteItem extends HomescreenAdapter.HomescreenItem {

    private boolean visible;

    public AddFavoriteItem(boolean visible) {
        this.visible = visible;
    }

    @Override
    public long getItemId() {
        // The class hash code serves as the id, so every instance gets the same id.
        return AddFavoriteItem.class.hashCode();
    }

    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.ADDFAVORITE;
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
