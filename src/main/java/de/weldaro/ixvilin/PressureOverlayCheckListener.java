/*
 * Radio group listener that stores each newly checked button id, mapped to its overlay value,
 * under PRESSURE_OVERLAY_SELECTED via LayerSettingsDialogFragment.setPressureOverlayPref.
 */
package de.weldaro.ixvilin;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

public final class PressureOverlayCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final SharedPreferences preferences;

    public PressureOverlayCheckListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        LayerSettingsDialogFragment.setPressureOverlayPref(this.preferences, radioGroup, checkedId);
    }
}
