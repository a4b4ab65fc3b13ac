package app.home;

import android.widget.CompoundButton;

/**
 * Passes the network mode switch to DisplaySettingsFragment (onLocationPermissionChanged writes NetworkModePrefs).
 */
public final class LocationPermissionListener implements CompoundButton.OnCheckedChangeListener {
    public final DisplaySettingsFragment owner;
    public LocationPermissionListener(DisplaySettingsFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        DisplaySettingsFragment.onLocationPermissionChanged(owner, buttonView, isChecked);
    }
}
