/*
 * Dialog button handler for the negative answer that forwards to
 * ConfirmDialogFragment.onConfirmNo; it keeps no state.
 */
package app.onboarding;

import android.content.DialogInterface;

public final class ConfirmNoListener implements DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialog, int which)
    {
        ConfirmDialogFragment.onConfirmNo(dialog, which);
    }
}
