/*
 * Forwards each slider position change to the owning GroupPushConfigFragment's
 * updateSubscriptionLevel, together with the flags, binding and index fixed when the listener was
 * built. One instance is therefore needed per subscription row slider. The fromUser flag is passed
 * through unchanged.
 */
package app.obrato;

import app.ui.binding.SeekBarValueBinding;
import de.weldaro.ixvilin.views.BaseSeekBar;

public final class SubscriptionLevelListener implements BaseSeekBar.OnPositionChangedListener {
    public final GroupPushConfigFragment owner;
    public final int index;
    public final SeekBarValueBinding station;
    public final int flags;

    public SubscriptionLevelListener(GroupPushConfigFragment owner, int index, SeekBarValueBinding station,
            int flags) {
        this.owner = owner;
        this.index = index;
        this.station = station;
        this.flags = flags;
    }

    @Override
    public void onPositionChanged(int position, boolean fromUser) {
        // The index, binding and flags identify which subscription row this slider belongs to.
        this.owner.updateSubscriptionLevel(this.flags, this.station, this.index, position, fromUser);
    }
}
