/*
 * Binds an open click on a station favorite to StationViewHolder.handleOpenClick. All data the
 * handler needs is captured in final fields at construction and forwarded with the clicked view in
 * the order the handler declares.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.Ort;

public final class FavoriteOpenClickListener implements View.OnClickListener {
  public final HomescreenAdapter.StationViewHolder holder;
  public final Favorite favorite;
  public final String title;
  public final String subtitle;
  public final Ort location;
  public final int type;
  public final StationHostFragment.Type stationType;

  /**
   * Two type values are kept apart: an int type and a StationHostFragment.Type stationType. Both
   * are forwarded, int first. Title and subtitle are both Strings, so a swap here would compile
   * but misroute them.
   */
  public FavoriteOpenClickListener(
      HomescreenAdapter.StationViewHolder holder,
      Favorite favorite,
      String title,
      String subtitle,
      Ort location,
      int type,
      StationHostFragment.Type stationType) {
    this.holder = holder;
    this.favorite = favorite;
    this.title = title;
    this.subtitle = subtitle;
    this.location = location;
    this.type = type;
    this.stationType = stationType;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.StationViewHolder.handleOpenClick(
        holder, favorite, title, subtitle, location, type, stationType, v);
  }
}
