/*
 * Adapts a CompoundButton checked-change callback to the static
 * DisplaySettingsFragment.onNoModeChanged, passing along the stored owner, the button and its new
 * checked state.
 */
package app.home;

import android.widget.CompoundButton;

/**
 * Passes the network mode switch to DisplaySettingsFragment (onNoModeChanged writes NetworkModePrefs).
 */
public final class NoModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final DisplaySettingsFragment owner;
    public NoModeSwitchListener(DisplaySettingsFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        DisplaySettingsFragment.onNoModeChanged(owner, buttonView, isChecked);
    }
}
