/*
 * Card for the GPS_PERMISSION_MISSING view type that reuses the GpsServiceDisabledViewHolder
 * holder type. Its id is the class hash code, and taps on it do nothing.
 */
package homescreen.items;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public class GpsPermissionMissingItem extends HomescreenItemBase<Object, HomescreenAdapter.GpsServiceDisabledViewHolder> {
    @Override
    public long getItemId() {
        return GpsPermissionMissingItem.class.hashCode();
    }

    @Override
    public HomescreenAdapter.ItemViewType getViewType() {
        return HomescreenAdapter.ItemViewType.GPS_PERMISSION_MISSING;
    }

    @Override
    public void onClick(HomescreenFragment fragment) {

    }
}
