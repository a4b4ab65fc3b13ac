/*
 * Dialog button handler that hands the cancel-consent click, with its dialog and button index, to
 * a static method on ResetClickListener for the listener instance it holds.
 */
package app.onboarding;

import android.content.DialogInterface;

public final class CancelConsentListener implements DialogInterface.OnClickListener
{
    public final ResetClickListener resetClickListener;

    public CancelConsentListener(ResetClickListener resetclicklistener)
    {
        resetClickListener = resetclicklistener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        ResetClickListener.onCancelConsent(resetClickListener, dialog, which);
    }
}
