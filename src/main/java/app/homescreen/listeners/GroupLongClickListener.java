/*
 * Connects a long press on a favorite group to FavoriteViewHolder.handleLongClick. The boolean
 * that method returns is passed straight back, and Android uses it to decide whether the long
 * click was consumed.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import homescreen.items.FavoriteCardItem;

public final class GroupLongClickListener implements View.OnLongClickListener {
  public final HomescreenAdapter.FavoriteViewHolder holder;
  public final FavoriteCardItem item;

  public GroupLongClickListener(HomescreenAdapter.FavoriteViewHolder holder, FavoriteCardItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final boolean onLongClick(View v) {
    return HomescreenAdapter.FavoriteViewHolder.handleLongClick(holder, item, v);
  }
}
