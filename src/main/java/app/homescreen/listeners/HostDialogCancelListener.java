/*
 * Forwards the cancelling button of a GPS-station dialog to GpsViewHolder.handleDialogCancel, with
 * the stored holder, the dialog and the button's which value.
 */
package app.homescreen.listeners;

import android.content.DialogInterface;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class HostDialogCancelListener implements DialogInterface.OnClickListener {
  public final HomescreenAdapter.GpsViewHolder holder;

  public HostDialogCancelListener(HomescreenAdapter.GpsViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    HomescreenAdapter.GpsViewHolder.handleDialogCancel(holder, dialog, which);
  }
}
