/*
 * Forwards a click on a GPS station entry to GpsViewHolder.handleClick, passing the holder and
 * GpsStationItem captured at construction with the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import homescreen.items.GpsStationItem;

public final class HostClickListener implements View.OnClickListener {
  public final HomescreenAdapter.GpsViewHolder holder;
  public final GpsStationItem item;

  public HostClickListener(HomescreenAdapter.GpsViewHolder holder, GpsStationItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.GpsViewHolder.handleClick(holder, item, v);
  }
}
