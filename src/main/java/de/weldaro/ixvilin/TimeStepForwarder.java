/*
 * Implements the scroller's time-step hook by delegating to
 * TheNewAnimationFragment.computeNextTimeStep with the stored fragment, and returns the boxed Long
 * it gives back unchanged.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.animationen.AnimationScroller;

public final class TimeStepForwarder implements AnimationScroller.TimeStepExecutor {
    public final TheNewAnimationFragment fragment;

    public TimeStepForwarder(TheNewAnimationFragment theNewAnimationFragment) {
        this.fragment = theNewAnimationFragment;
    }

    @Override
    public final Long nextTimeStep(long millis) {
        return TheNewAnimationFragment.computeNextTimeStep(this.fragment, millis);
    }
}
