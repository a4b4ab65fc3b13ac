/*
 * Forwards a click on the GPS-permission card to GpsPermissionViewHolder.handleClick, with the
 * holder captured at construction and the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class GpsPermissionClickListener implements View.OnClickListener {
  public final HomescreenAdapter.GpsPermissionViewHolder holder;

  public GpsPermissionClickListener(HomescreenAdapter.GpsPermissionViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.GpsPermissionViewHolder.handleClick(holder, v);
  }
}
