/*
 * Connects a long press on a GPS station entry to GpsViewHolder.handleLongClick. It returns that
 * method's boolean unchanged, which tells Android whether the long click was consumed.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import homescreen.items.GpsStationItem;

public final class HostLongClickListener implements View.OnLongClickListener {
  public final HomescreenAdapter.GpsViewHolder holder;
  public final GpsStationItem item;

  public HostLongClickListener(HomescreenAdapter.GpsViewHolder holder, GpsStationItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final boolean onLongClick(View v) {
    return HomescreenAdapter.GpsViewHolder.handleLongClick(holder, item, v);
  }
}
