/*
 * Checked-change handler that passes the held WarningListBinding and ResetClickListener, plus the
 * toggled button and its new state, to ResetClickListener.onPushToggled. It fires on each change
 * of the checked state, including changes made from code.
 */
package app.onboarding;

import android.widget.CompoundButton;

import app.ui.binding.WarningListBinding;

public final class PushToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    public final WarningListBinding binding;

    public final ResetClickListener resetClickListener;

    public PushToggleListener(WarningListBinding binding, ResetClickListener resetclicklistener)
    {
        this.binding = binding;
        resetClickListener = resetclicklistener;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        ResetClickListener.onPushToggled(binding, resetClickListener, buttonView, isChecked);
    }
}
