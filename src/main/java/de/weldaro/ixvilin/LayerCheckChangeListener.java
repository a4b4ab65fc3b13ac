/*
 * Checkbox listener bound to one layer preference key; each toggle stores the new state under that
 * key via LayerSettingsDialogFragment.setLayerPref.
 */
package de.weldaro.ixvilin;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class LayerCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;
    /**
     * One of the LAYER_KEYS strings when the settings dialog builds this listener.
     */
    public final String key;

    public LayerCheckChangeListener(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LayerSettingsDialogFragment.setLayerPref(this.preferences, this.key, compoundButton, isChecked);
    }
}
