/*
 * Stateless dismiss listener that passes only the dismissed dialog to
 * GpsViewHolder.handleDialogDismiss, with no holder attached.
 */
package app.homescreen.listeners;

import android.content.DialogInterface;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class HostDialogDismissListener implements DialogInterface.OnDismissListener {
  @Override
  public final void onDismiss(DialogInterface dialog) {
    HomescreenAdapter.GpsViewHolder.handleDialogDismiss(dialog);
  }
}
