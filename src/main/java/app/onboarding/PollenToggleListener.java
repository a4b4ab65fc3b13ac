package app.onboarding;

import android.widget.CompoundButton;

/**
 * Checked-change listener shared by all four pollen switches. It forwards the switch and its new
 * state to handlePollenToggled, which saves the full settings.
 */
public final class PollenToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PollenSettingsOnboardingFragment fragment;

    public PollenToggleListener(PollenSettingsOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        PollenSettingsOnboardingFragment.handlePollenToggled(this.fragment, btn, isChecked);
    }
}
