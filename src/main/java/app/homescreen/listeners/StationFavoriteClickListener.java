/*
 * Forwards a click to StationViewHolder.handleClick with the stored holder and view. Unlike the
 * open and edit listeners, it captures no favorite data.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class StationFavoriteClickListener implements View.OnClickListener {
  public final HomescreenAdapter.StationViewHolder holder;

  public StationFavoriteClickListener(HomescreenAdapter.StationViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.StationViewHolder.handleClick(holder, v);
  }
}
