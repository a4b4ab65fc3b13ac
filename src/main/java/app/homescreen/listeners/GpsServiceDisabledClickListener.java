/*
 * Sends a click on the GPS-service-disabled card to GpsServiceDisabledViewHolder.handleOpenClick,
 * passing only the stored holder and the view, with no item attached.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class GpsServiceDisabledClickListener implements View.OnClickListener {
  public final HomescreenAdapter.GpsServiceDisabledViewHolder holder;

  public GpsServiceDisabledClickListener(HomescreenAdapter.GpsServiceDisabledViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.GpsServiceDisabledViewHolder.handleOpenClick(holder, v);
  }
}
