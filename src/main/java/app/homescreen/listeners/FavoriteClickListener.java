/*
 * Routes a click on a blinking favorite view to BlinkingViewHolder.onBlinkingClick, supplying the
 * holder stored at construction and the view that was clicked.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class FavoriteClickListener implements View.OnClickListener {
  public final HomescreenAdapter.BlinkingViewHolder holder;

  public FavoriteClickListener(HomescreenAdapter.BlinkingViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.BlinkingViewHolder.onBlinkingClick(holder, v);
  }
}
