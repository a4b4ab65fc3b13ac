/*
 * Lets BlinkingViewHolder.updateItems run later as a Runnable. The list reference is stored rather
 * than copied, so changes made to it before run executes are visible.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

import java.util.List;

public final class FavoriteListRunnable implements Runnable {
  public final HomescreenAdapter.BlinkingViewHolder holder;
  public final List items;

  public FavoriteListRunnable(HomescreenAdapter.BlinkingViewHolder holder, List items) {
    this.holder = holder;
    this.items = items;
  }

  @Override
  public final void run() {
    HomescreenAdapter.BlinkingViewHolder.updateItems(holder, items);
  }
}
