/*
 * Binds an edit click on a station favorite to StationViewHolder.handleEditClick. The favorite,
 * title, subtitle, location and station type are frozen in final fields when the listener is
 * created, so every click forwards those same values with the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.Ort;

public final class FavoriteEditClickListener implements View.OnClickListener {
  public final HomescreenAdapter.StationViewHolder holder;
  public final Favorite favorite;
  public final String title;
  public final String subtitle;
  public final Ort location;
  public final StationHostFragment.Type type;

  /**
   * Title and subtitle are both Strings, so swapping them here would compile but send them to the
   * handler in the wrong roles.
   */
  public FavoriteEditClickListener(
      HomescreenAdapter.StationViewHolder holder,
      Favorite favorite,
      String title,
      String subtitle,
      Ort location,
      StationHostFragment.Type type) {
    this.holder = holder;
    this.favorite = favorite;
    this.title = title;
    this.subtitle = subtitle;
    this.location = location;
    this.type = type;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.StationViewHolder.handleEditClick(
        holder, favorite, title, subtitle, location, type, v);
  }
}
