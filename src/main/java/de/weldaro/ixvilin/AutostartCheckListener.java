/*
 * Checkbox listener that stores each new checked state under AUTOSTART_ANIMATION through
 * LayerSettingsDialogFragment.setAutostartPref, in the preferences passed at construction.
 */
package de.weldaro.ixvilin;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class AutostartCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;

    public AutostartCheckListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LayerSettingsDialogFragment.setAutostartPref(this.preferences, compoundButton, isChecked);
    }
}
