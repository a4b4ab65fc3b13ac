/*
 * Sends a click on a measurement-station card to MeasurementStationViewHolder.handleClick, passing
 * the holder stored at construction and the clicked view.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class MeasurementStationClickListener implements View.OnClickListener {
  public final HomescreenAdapter.MeasurementStationViewHolder holder;

  public MeasurementStationClickListener(HomescreenAdapter.MeasurementStationViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    HomescreenAdapter.MeasurementStationViewHolder.handleClick(holder, v);
  }
}
