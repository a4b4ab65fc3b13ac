/*
 * Checkbox listener that stores each new checked state under PREF_KEY_SAVE_LAYER_STATUS through
 * LayerSettingsDialogFragment.setSaveLayerPref, in the preferences given at construction.
 */
package de.weldaro.ixvilin;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class SaveLayerCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;

    public SaveLayerCheckListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LayerSettingsDialogFragment.setSaveLayerPref(this.preferences, compoundButton, isChecked);
    }
}
