/*
 * Forwards checked-state changes of a compound button to the static
 * PushConfigFragment.onAllWarningsCheckedChanged, passing the held fragment, the button and the
 * new checked value.
 */
package de.weldaro.ixvilin;

import android.widget.CompoundButton;

public final class LayerSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PushConfigFragment owner;

    public LayerSettingsCheckListener(PushConfigFragment pushConfigFragment) {
        this.owner = pushConfigFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PushConfigFragment.onAllWarningsCheckedChanged(this.owner, compoundButton, isChecked);
    }
}
