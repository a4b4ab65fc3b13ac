/*
 * Forwards an item click to GpsPermissionViewHolder.handleItemClick rather than to an info-box
 * holder. The holder and the HomescreenItem are fixed at construction and passed with the clicked
 * view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class InfoBoxItemClickListener implements View.OnClickListener {
  public final HomescreenAdapter.GpsPermissionViewHolder holder;

  public final HomescreenAdapter.HomescreenItem item;

  public InfoBoxItemClickListener(
      HomescreenAdapter.GpsPermissionViewHolder holder, HomescreenAdapter.HomescreenItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.GpsPermissionViewHolder.handleItemClick(holder, item, v);
  }
}
