/*
 * Forwards a dialog button click to HomeFragment.handleResetConfirm with the stored fragment,
 * passing the dialog and the button value unchanged.
 */
package app.home;

import android.content.DialogInterface;

public final class ResetConfirmClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment owner;
    public ResetConfirmClickListener(HomeFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        HomeFragment.handleResetConfirm(owner, dialogInterface, i);
    }
}
