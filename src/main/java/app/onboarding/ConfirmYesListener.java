/*
 * Dialog button handler for the positive answer. It forwards the dialog and button index, plus the
 * ConfirmDialogFragment it holds, to onConfirmYes.
 */
package app.onboarding;

import android.content.DialogInterface;

public final class ConfirmYesListener implements DialogInterface.OnClickListener
{
    public final ConfirmDialogFragment fragment;

    public ConfirmYesListener(ConfirmDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        ConfirmDialogFragment.onConfirmYes(fragment, dialog, which);
    }
}
