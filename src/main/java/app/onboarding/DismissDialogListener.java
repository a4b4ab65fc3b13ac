/*
 * Dialog button handler that closes the dialog it belongs to; it serves as the remove-favorite
 * dialog's cancel button.
 */
package app.onboarding;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialog, int which)
    {
        AddFavoriteFragment.dismissDialog(dialog, which);
    }
}
