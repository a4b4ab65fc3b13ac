/*
 * Dialog listener that calls openBshWebsite on the held TidenFragment for any button pressed; the
 * dialog and the button index are ignored.
 */
package de.weldaro.ixvilin;

import android.content.DialogInterface;

public final class TidenDialogClickListener implements DialogInterface.OnClickListener {
    public final TidenFragment owner;

    public TidenDialogClickListener(TidenFragment tidenFragment) {
        this.owner = tidenFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.openBshWebsite();
    }
}
