/*
 * Forwards an edit click on a GPS station card to GpsViewHolder.handleEditClick, with the stored
 * holder and the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class HostEditClickListener implements View.OnClickListener {
  public final HomescreenAdapter.GpsViewHolder holder;

  public HostEditClickListener(HomescreenAdapter.GpsViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.GpsViewHolder.handleEditClick(holder, v);
  }
}
