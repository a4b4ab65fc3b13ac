/*
 * View click handler that forwards each confirm click to ResetClickListener.onConfirm together
 * with the ResetClickListener instance it was built with.
 */
package app.onboarding;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener
{
    public final ResetClickListener resetClickListener;

    public ConfirmClickListener(ResetClickListener resetclicklistener)
    {
        resetClickListener = resetclicklistener;
    }

    public final void onClick(View view)
    {
        ResetClickListener.onConfirm(resetClickListener, view);
    }
}
