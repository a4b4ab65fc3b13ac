/*
 * Uses the same holder type as GpsServiceDisabledClickListener, but calls handleClick rather than
 * handleOpenClick.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import homescreen.items.GpsServiceDisabledItem;

/**
 * Click listener for a GPS-service-disabled holder, bound to the GpsServiceDisabledItem given at
 * construction.
 */
public final class StationClickListener implements View.OnClickListener {
  public final HomescreenAdapter.GpsServiceDisabledViewHolder holder;
  public final GpsServiceDisabledItem item;

  public StationClickListener(
      HomescreenAdapter.GpsServiceDisabledViewHolder holder, GpsServiceDisabledItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    // The item is forwarded too, so the handler always receives the item that was current when
    // this listener was built, even if the holder shows other data later.
    HomescreenAdapter.GpsServiceDisabledViewHolder.handleClick(holder, item, v);
  }
}
