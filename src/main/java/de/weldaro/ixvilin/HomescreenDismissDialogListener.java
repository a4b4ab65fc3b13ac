package de.weldaro.ixvilin;

import android.content.DialogInterface;

/**
 * Dialog listener without state. It forwards to HomescreenFragment.onDismissDialog.
 */
public final class HomescreenDismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomescreenFragment.onDismissDialog(dialogInterface, i);
    }
}
