/*
 * Dialog for layer and animation settings whose controls start from the private "animations"
 * preferences and write each change back at once through the small listener classes, which call
 * this class's static setters. Closing the dialog, by the close view or a touch outside, makes the
 * host animation fragment reload its current tab.
 */
package de.weldaro.ixvilin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import androidx.fragment.app.DialogFragment;

public class LayerSettingsDialogFragment extends DialogFragment {
    /**
     * CHECKBOX_IDS, LAYER_KEYS and LAYER_DEFAULTS are read in parallel by index, so entry i of
     * each belongs to one checkbox; the loop bound is CHECKBOX_IDS.length.
     */
    private static final int[] CHECKBOX_IDS = {R.id.checkbox_cape_status, R.id.checkbox_uvi_status, R.id.checkbox_clouds_status, R.id.checkbox_wind_status, R.id.checkbox_temp_status, R.id.checkbox_stations_status};
    public static final boolean[] LAYER_DEFAULTS = {true, true, true, false, false, true};
    public static final String[] LAYER_KEYS = {"PRECIP", "CLOUDS", "LIGHTNING", "WIND", "TEMP", "STATIONS"};
    // Maps the pressure overlay radio button ids to the stored overlay value
    private static final SparseIntArray PRESSURE_IDS;
    public static final String TAG;

    static {
        TAG = "de.weldaro.ixvilin.g";
        PRESSURE_IDS = new SparseIntArray();
        // Stored values run 1 to 3; SparseIntArray.get returns 0 for any id not put here.
        PRESSURE_IDS.put(R.id.isobars_radio, 1);
        PRESSURE_IDS.put(R.id.pressure_zones_radio, 2);
        PRESSURE_IDS.put(R.id.noAnimationButton, 3);
    }

    private void handleCloseClick(View view) {
        dismiss();
    }

    public static LayerSettingsDialogFragment newInstance() {
        return new LayerSettingsDialogFragment();
    }

    public static void onCloseClick(LayerSettingsDialogFragment layerSettingsDialogFragment, View view) {
        layerSettingsDialogFragment.handleCloseClick(view);
    }

    public static void setAutostartPref(SharedPreferences sharedPreferences, CompoundButton compoundButton, boolean isChecked) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().putBoolean("AUTOSTART_ANIMATION", isChecked).apply();
    }

    /**
     * An id outside the map, including the -1 a RadioGroup reports when its selection is cleared,
     * is stored as 0.
     */
    public static void setPressureOverlayPref(SharedPreferences sharedPreferences, RadioGroup radioGroup, int checkedId) {
        sharedPreferences.edit().putInt("PRESSURE_OVERLAY_SELECTED", PRESSURE_IDS.get(checkedId)).apply();
    }

    public static void setSaveLayerPref(SharedPreferences sharedPreferences, CompoundButton compoundButton, boolean isChecked) {
        sharedPreferences.edit().putBoolean("PREF_KEY_SAVE_LAYER_STATUS", isChecked).apply();
    }

    public static void setLayerPref(SharedPreferences sharedPreferences, String key, CompoundButton compoundButton, boolean isChecked) {
        sharedPreferences.edit().putBoolean(key, isChecked).apply();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // requireActivity throws IllegalStateException if the fragment is no longer attached; a
        // missing host fragment just skips the reload.
        TheNewAnimationHostFragment theNewAnimationHostFragment = (TheNewAnimationHostFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(TheNewAnimationHostFragment.FRAGMENT_TAG);
        if (theNewAnimationHostFragment != null) {
            theNewAnimationHostFragment.reloadCurrentTab();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // The no-title feature must be requested before the dialog's content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // An outside touch cancels the dialog, which also leads to onDismiss and the host reload.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_layers_settings_dialog, viewGroup, false);
        view.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        // Every setting here lives in the "animations" preferences file, opened in private mode.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("animations", Context.MODE_PRIVATE);
        for (int i = 0; i < CHECKBOX_IDS.length; i++) {
            String key = LAYER_KEYS[i];
            CheckBox checkBox = view.findViewById(CHECKBOX_IDS[i]);
            // The state is restored before the listener is attached, so setChecked writes nothing
            // back.
            checkBox.setChecked(sharedPreferences.getBoolean(key, LAYER_DEFAULTS[i]));
            checkBox.setOnCheckedChangeListener(new LayerCheckChangeListener(sharedPreferences, key));
        }
        RadioGroup radioGroup = view.findViewById(R.id.pressure_overlay_select_pull);
        SparseIntArray sparseIntArray = PRESSURE_IDS;
        // Selects the button whose stored value matches the saved overlay, default 1
        // (isobars_radio); an unmatched value gives index -1, clamped to 0, the smallest button id
        // since keys are kept sorted. Example: saved 2 selects pressure_zones_radio.
        radioGroup.check(sparseIntArray.keyAt(Math.max(0, sparseIntArray.indexOfValue(sharedPreferences.getInt("PRESSURE_OVERLAY_SELECTED", 1)))));
        // Attached after check(), so restoring the selection writes nothing.
        radioGroup.setOnCheckedChangeListener(new PressureOverlayCheckListener(sharedPreferences));
        CheckBox autostartCheckBox = view.findViewById(R.id.checkbox_autostart_status);
        // Autostart and remembering layers both default to checked when never saved.
        autostartCheckBox.setChecked(sharedPreferences.getBoolean("AUTOSTART_ANIMATION", true));
        autostartCheckBox.setOnCheckedChangeListener(new AutostartCheckListener(sharedPreferences));
        CheckBox saveLayersCheckBox = view.findViewById(R.id.checkbox_remember_layers_status);
        saveLayersCheckBox.setChecked(sharedPreferences.getBoolean("PREF_KEY_SAVE_LAYER_STATUS", true));
        saveLayersCheckBox.setOnCheckedChangeListener(new SaveLayerCheckListener(sharedPreferences));
        return view;
    }
}
