/*
 * Adapts the legacy animation scroller's bar-change callback to
 * LegacyAnimationFragment.onAnimationBarChanged. It passes the held fragment together with the
 * selected time, the range transition and whether the user caused the change, all unchanged.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.animationen.LegacyAnimationScroller;
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition;

public final class LegacySeekBarListener implements LegacyAnimationScroller.OnAnimationBarChangeListener {
    public final LegacyAnimationFragment fragment;

    public LegacySeekBarListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSeekBarChanged(long time, GlobalRangeTransition transition, boolean fromUser) {
        LegacyAnimationFragment.onAnimationBarChanged(this.fragment, time, transition, fromUser);
    }
}
