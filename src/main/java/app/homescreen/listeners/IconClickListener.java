/*
 * Sends a click on an icon card to IconViewHolder.handleClick, passing the holder fixed at
 * construction and the view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class IconClickListener implements View.OnClickListener {
  public final HomescreenAdapter.IconViewHolder holder;

  public IconClickListener(HomescreenAdapter.IconViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.IconViewHolder.handleClick(holder, v);
  }
}
