/*
 * Dialog button handler that hands the decline-consent click, with its dialog and button index, to
 * ResetClickListener.onDeclineConsent for the listener instance it holds.
 */
package app.onboarding;

import android.content.DialogInterface;

public final class DeclineConsentListener implements DialogInterface.OnClickListener
{
    public final ResetClickListener resetClickListener;

    public DeclineConsentListener(ResetClickListener resetclicklistener)
    {
        resetClickListener = resetclicklistener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        ResetClickListener.onDeclineConsent(resetClickListener, dialog, which);
    }
}
