/*
 * Routes the confirming button of a GPS-station dialog to GpsViewHolder.handleDialogConfirm. The
 * holder, the GpsStationItem and a Context are fixed at construction and passed ahead of the
 * dialog and the which value that identifies the button.
 */
package app.homescreen.listeners;

import android.content.Context;
import android.content.DialogInterface;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import homescreen.items.GpsStationItem;

public final class HostDialogConfirmListener implements DialogInterface.OnClickListener {
  public final HomescreenAdapter.GpsViewHolder holder;
  public final GpsStationItem item;
  public final Context context;

  public HostDialogConfirmListener(
      HomescreenAdapter.GpsViewHolder holder, GpsStationItem item, Context context) {
    this.holder = holder;
    this.item = item;
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    HomescreenAdapter.GpsViewHolder.handleDialogConfirm(holder, item, context, dialog, which);
  }
}
