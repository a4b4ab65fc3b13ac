/*
 * Routes the confirming button of a favorite-group dialog to
 * FavoriteViewHolder.handleDialogConfirm. The holder and a Context are captured at construction
 * and passed ahead of the dialog and the which value that identifies the button.
 */
package app.homescreen.listeners;

import android.content.Context;
import android.content.DialogInterface;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class GroupDialogConfirmListener implements DialogInterface.OnClickListener {
  public final HomescreenAdapter.FavoriteViewHolder holder;

  public final Context context;

  public GroupDialogConfirmListener(HomescreenAdapter.FavoriteViewHolder holder, Context context) {
    this.holder = holder;
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    HomescreenAdapter.FavoriteViewHolder.handleDialogConfirm(holder, context, dialog, which);
  }
}
