/*
 * Forwards a remove click on a GPS station card to GpsViewHolder.handleRemoveClick, with the
 * stored holder and the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class HostRemoveClickListener implements View.OnClickListener {
  public final HomescreenAdapter.GpsViewHolder holder;

  public HostRemoveClickListener(HomescreenAdapter.GpsViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.GpsViewHolder.handleRemoveClick(holder, v);
  }
}
