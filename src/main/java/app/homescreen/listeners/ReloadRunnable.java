/*
 * Captures a map holder and item so MapViewHolder.reload can run later through Runnable.run. Each
 * run repeats the reload with the same two references.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class ReloadRunnable implements Runnable {
  public final HomescreenAdapter.MapViewHolder holder;
  public final HomescreenAdapter.HomescreenItem item;

  public ReloadRunnable(
      HomescreenAdapter.MapViewHolder holder, HomescreenAdapter.HomescreenItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void run() {
    HomescreenAdapter.MapViewHolder.reload(holder, item);
  }
}
