/*
 * Captures a station holder and item so StationViewHolder.refresh can be invoked later through
 * Runnable.run. Every call to run repeats the same refresh with the same references.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class FavoriteRefreshRunnable implements Runnable {
  public final HomescreenAdapter.StationViewHolder holder;
  public final HomescreenAdapter.HomescreenItem item;

  public FavoriteRefreshRunnable(
      HomescreenAdapter.StationViewHolder holder, HomescreenAdapter.HomescreenItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void run() {
    HomescreenAdapter.StationViewHolder.refresh(holder, item);
  }
}
