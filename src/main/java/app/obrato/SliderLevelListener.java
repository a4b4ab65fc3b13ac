/*
 * Forwards each seek bar position change to GroupPushConfigFragment.updateSliderLevel, together
 * with the flag telling whether the user caused it.
 */
package app.obrato;

import de.weldaro.ixvilin.views.BaseSeekBar;

public final class SliderLevelListener implements BaseSeekBar.OnPositionChangedListener {
    public final GroupPushConfigFragment owner;

    public SliderLevelListener(GroupPushConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(int position, boolean fromUser) {
        this.owner.updateSliderLevel(position, fromUser);
    }
}
