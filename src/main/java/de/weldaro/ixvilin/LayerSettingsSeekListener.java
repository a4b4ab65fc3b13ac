/*
 * Relays BaseSeekBar position changes to the static PushConfigFragment.onSliderPageSelected with
 * the held fragment, the new position and the flag telling whether the user caused the change.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.views.BaseSeekBar;

public final class LayerSettingsSeekListener implements BaseSeekBar.OnPositionChangedListener {
    public final PushConfigFragment owner;

    public LayerSettingsSeekListener(PushConfigFragment pushConfigFragment) {
        this.owner = pushConfigFragment;
    }

    @Override
    public final void onPositionChanged(int position, boolean fromUser) {
        PushConfigFragment.onSliderPageSelected(this.owner, position, fromUser);
    }
}
