/*
 * Forwards each check-state change, with the button and its new state, to
 * PushConfigFragment.onPollenCheckedChanged for the captured fragment.
 */
package de.weldaro.ixvilin;

import android.widget.CompoundButton;

public final class CheckedChangeListenerC implements CompoundButton.OnCheckedChangeListener {
    public final PushConfigFragment fragment;

    public CheckedChangeListenerC(PushConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PushConfigFragment.onPollenCheckedChanged(this.fragment, compoundButton, isChecked);
    }
}
