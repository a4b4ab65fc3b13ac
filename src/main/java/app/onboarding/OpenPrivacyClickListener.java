/*
 * View click handler that forwards each click, with the ResetClickListener instance it holds, to
 * ResetClickListener.onOpenPrivacy.
 */
package app.onboarding;

import android.view.View;

public final class OpenPrivacyClickListener implements View.OnClickListener
{
    public final ResetClickListener resetClickListener;

    public OpenPrivacyClickListener(ResetClickListener resetclicklistener)
    {
        resetClickListener = resetclicklistener;
    }

    public final void onClick(View view)
    {
        ResetClickListener.onOpenPrivacy(resetClickListener, view);
    }
}
