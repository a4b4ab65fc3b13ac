/*
 * Forwards a click to MoreViewHolder.handleClick, passing the holder captured at construction and
 * the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class MapClickListener implements View.OnClickListener {
  public final HomescreenAdapter.MoreViewHolder holder;

  public MapClickListener(HomescreenAdapter.MoreViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.MoreViewHolder.handleClick(holder, v);
  }
}
