package app.home;

import android.widget.CompoundButton;

/**
 * Passes the locate-me switch to DisplaySettingsFragment, which stores it and refreshes the map button.
 */
public final class LocateMeListener implements CompoundButton.OnCheckedChangeListener {
    public final DisplaySettingsFragment owner;
    public LocateMeListener(DisplaySettingsFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        DisplaySettingsFragment.onLocateMeChanged(owner, buttonView, isChecked);
    }
}
