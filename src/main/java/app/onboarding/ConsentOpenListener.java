/*
 * View click handler that forwards each click, with the ConfirmDialogFragment it holds, to
 * ConfirmDialogFragment.onConsentOpen.
 */
package app.onboarding;

import android.view.View;

public final class ConsentOpenListener implements View.OnClickListener
{
    public final ConfirmDialogFragment fragment;

    public ConsentOpenListener(ConfirmDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        ConfirmDialogFragment.onConsentOpen(fragment, view);
    }
}
