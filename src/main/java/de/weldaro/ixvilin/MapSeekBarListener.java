/*
 * Bridges AnimationScroller bar changes to the static AbstractMapFragment.setMapTime, passing the
 * held fragment, the selected time, the GlobalRangeTransition and the flag saying whether the user
 * made the change, all unchanged.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition;

public final class MapSeekBarListener implements AnimationScroller.OnAnimationBarChangeListener {
    public final AbstractMapFragment owner;

    public MapSeekBarListener(AbstractMapFragment abstractMapFragment) {
        this.owner = abstractMapFragment;
    }

    @Override
    public final void onSeekBarChanged(long time, GlobalRangeTransition globalRangeTransition, boolean fromUser) {
        AbstractMapFragment.setMapTime(this.owner, time, globalRangeTransition, fromUser);
    }
}
