/*
 * Bridges the animation scroller's bar-change callback to
 * SingleTypeAnimationFragment.onGlobalRangeChanged. It hands over the held fragment, the new time,
 * the range transition and the from-user flag without change.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition;

public final class SingleTypeSeekBarListener implements AnimationScroller.OnAnimationBarChangeListener {
    public final SingleTypeAnimationFragment fragment;

    public SingleTypeSeekBarListener(SingleTypeAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSeekBarChanged(long time, GlobalRangeTransition transition, boolean fromUser) {
        SingleTypeAnimationFragment.onGlobalRangeChanged(this.fragment, time, transition, fromUser);
    }
}
