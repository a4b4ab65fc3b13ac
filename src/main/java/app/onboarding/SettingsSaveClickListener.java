/*
 * Click handler that passes the WarningListBinding and ResetClickListener captured at
 * construction, together with the clicked view, to the static ResetClickListener.onSettingsSave.
 */
package app.onboarding;

import android.view.View;

import app.ui.binding.WarningListBinding;

public final class SettingsSaveClickListener implements View.OnClickListener
{
    public final WarningListBinding binding;

    public final ResetClickListener resetClickListener;

    public SettingsSaveClickListener(WarningListBinding binding, ResetClickListener resetclicklistener)
    {
        this.binding = binding;
        resetClickListener = resetclicklistener;
    }

    public final void onClick(View view)
    {
        ResetClickListener.onSettingsSave(binding, resetClickListener, view);
    }
}
