/*
 * Forwards checked-state changes to the held PushConfigFragment's instance method
 * onPushMasterCheckedChanged, passing the button and its new checked value straight through.
 */
package de.weldaro.ixvilin;

import android.widget.CompoundButton;

public final class PushMasterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PushConfigFragment owner;

    public PushMasterCheckListener(PushConfigFragment pushConfigFragment) {
        this.owner = pushConfigFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.owner.onPushMasterCheckedChanged(compoundButton, isChecked);
    }
}
