/*
 * Turns a click on the add-favorite card into a call to AddFavoriteViewHolder.onAddClick, passing
 * the holder fixed at construction and the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class AddFavoriteCardClickListener implements View.OnClickListener {
  public final HomescreenAdapter.AddFavoriteViewHolder holder;

  public AddFavoriteCardClickListener(HomescreenAdapter.AddFavoriteViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.AddFavoriteViewHolder.onAddClick(holder, v);
  }
}
