package homescreen.items;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

/**
 * Card for the GPS_SERVICE_DISABLED view type, with a class-derived id; its holder's tap opens the
 * location settings.
 */
public class GpsServiceDisabledItem extends HomescreenItemBase<Object, HomescreenAdapter.GpsServiceDisabledViewHolder> {
    @Override
    public long getItemId() {
        return GpsServiceDisabledItem.class.hashCode();
    }

    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.GPS_SERVICE_DISABLED;
    }

    @Override
    public void onClick(HomescreenFragment fragment) {

    }
}
