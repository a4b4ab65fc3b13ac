/*
 * Connects a click on a favorite group card to FavoriteViewHolder.handleClick, passing the holder
 * and the FavoriteCardItem captured at construction along with the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import homescreen.items.FavoriteCardItem;

public final class GroupClickListener implements View.OnClickListener {
  public final HomescreenAdapter.FavoriteViewHolder holder;
  public final FavoriteCardItem item;

  public GroupClickListener(HomescreenAdapter.FavoriteViewHolder holder, FavoriteCardItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.FavoriteViewHolder.handleClick(holder, item, v);
  }
}
