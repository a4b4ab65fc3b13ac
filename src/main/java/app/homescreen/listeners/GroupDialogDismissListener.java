/*
 * Stateless dismiss listener that hands only the dismissed dialog to
 * FavoriteViewHolder.handleDialogDismiss, with no holder attached.
 */
package app.homescreen.listeners;

import android.content.DialogInterface;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class GroupDialogDismissListener implements DialogInterface.OnDismissListener {
  @Override
  public final void onDismiss(DialogInterface dialog) {
    HomescreenAdapter.FavoriteViewHolder.handleDialogDismiss(dialog);
  }
}
