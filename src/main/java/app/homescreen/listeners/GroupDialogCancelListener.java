/*
 * Forwards a dialog button press to FavoriteViewHolder.handleDialogCancel, passing the stored
 * holder plus the dialog and the which value Android supplies to identify the button.
 */
package app.homescreen.listeners;

import android.content.DialogInterface;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class GroupDialogCancelListener implements DialogInterface.OnClickListener {
  public final HomescreenAdapter.FavoriteViewHolder holder;

  public GroupDialogCancelListener(HomescreenAdapter.FavoriteViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    HomescreenAdapter.FavoriteViewHolder.handleDialogCancel(holder, dialog, which);
  }
}
