/*
 * Forwards a delete click on a favorite group to FavoriteViewHolder.handleDeleteClick, passing the
 * holder stored at construction and the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class GroupDeleteClickListener implements View.OnClickListener {
  public final HomescreenAdapter.FavoriteViewHolder holder;

  public GroupDeleteClickListener(HomescreenAdapter.FavoriteViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.FavoriteViewHolder.handleDeleteClick(holder, v);
  }
}
