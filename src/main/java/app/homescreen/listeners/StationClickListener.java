package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import homescreen.items.ItemFavorite;

/**
 * Click listener for a GPS-service-disabled holder, bound to the ItemFavorite given at
 * construction.
 */
public final class StationClickListener implements View.OnClickListener {
  public final HomescreenAdapter.GpsServiceDisabledViewHolder holder;
  public final ItemFavorite item;

  public StationClickListener(
      HomescreenAdapter.GpsServiceDisabledViewHolder holder, ItemFavorite item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.GpsServiceDisabledViewHolder.handleClick(holder, item, v);
  }
}
