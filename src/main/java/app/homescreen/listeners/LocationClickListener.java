/*
 * Routes a location click to FavoriteViewHolder.handleLocationClick. The holder and the Ort
 * location are fixed at construction, so every click reports that same location with the clicked
 * view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.shared.map.Ort;

public final class LocationClickListener implements View.OnClickListener {
  public final HomescreenAdapter.FavoriteViewHolder holder;

  public final Ort location;

  public LocationClickListener(HomescreenAdapter.FavoriteViewHolder holder, Ort location) {
    this.holder = holder;
    this.location = location;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.FavoriteViewHolder.handleLocationClick(holder, location, v);
  }
}
