/*
 * Forwards a click to MapViewHolder.handleClick, passing the holder fixed at construction and the
 * clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class ReloadClickListener implements View.OnClickListener {
  public final HomescreenAdapter.MapViewHolder holder;

  public ReloadClickListener(HomescreenAdapter.MapViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.MapViewHolder.handleClick(holder, v);
  }
}
