/*
 * Adapts a RadioGroup checked-change callback to the static
 * DisplaySettingsFragment.onWindUnitChanged, passing along the stored owner, the group and the id
 * of the newly checked button.
 */
package app.home;

import android.widget.RadioGroup;

/**
 * Passes the wind unit choice to DisplaySettingsFragment, which stores it.
 */
public final class WindUnitListener implements RadioGroup.OnCheckedChangeListener {
    public final DisplaySettingsFragment owner;
    public WindUnitListener(DisplaySettingsFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        DisplaySettingsFragment.onWindUnitChanged(owner, group, checkedId);
    }
}
