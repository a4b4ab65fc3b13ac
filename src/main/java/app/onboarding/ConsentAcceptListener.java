/*
 * View click handler for accepting consent that passes the ConfirmDialogFragment and
 * WarningItemBinding captured at construction, with the clicked view, to
 * ConfirmDialogFragment.onConsentAccept.
 */
package app.onboarding;

import android.view.View;

import app.ui.binding.WarningItemBinding;

public final class ConsentAcceptListener implements View.OnClickListener
{
    public final ConfirmDialogFragment fragment;

    public final WarningItemBinding binding;

    public ConsentAcceptListener(ConfirmDialogFragment fragment, WarningItemBinding binding)
    {
        this.fragment = fragment;
        this.binding = binding;
    }

    public final void onClick(View view)
    {
        ConfirmDialogFragment.onConsentAccept(fragment, binding, view);
    }
}
