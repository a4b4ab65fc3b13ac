package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import homescreen.items.ItemHolder;

/**
 * Item click listener for a GPS-permission holder, bound to one ItemHolder when it is created.
 */
public final class InfoBoxItemClickListener implements View.OnClickListener {
  public final HomescreenAdapter.GpsPermissionViewHolder holder;

  public final ItemHolder item;

  public InfoBoxItemClickListener(
      HomescreenAdapter.GpsPermissionViewHolder holder, ItemHolder item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.GpsPermissionViewHolder.handleItemClick(holder, item, v);
  }
}
