/*
 * Wraps one blinking holder and one item so BlinkingViewHolder.updateFavorite can run later as a
 * Runnable. Every run repeats the update with the same two references.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class FavoriteItemRunnable implements Runnable {
  public final HomescreenAdapter.BlinkingViewHolder holder;
  public final HomescreenAdapter.HomescreenItem item;

  public FavoriteItemRunnable(
      HomescreenAdapter.BlinkingViewHolder holder, HomescreenAdapter.HomescreenItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void run() {
    HomescreenAdapter.BlinkingViewHolder.updateFavorite(holder, item);
  }
}
