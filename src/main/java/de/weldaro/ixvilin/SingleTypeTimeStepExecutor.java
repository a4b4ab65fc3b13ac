/*
 * Gives the animation scroller its next time step by delegating to
 * SingleTypeAnimationFragment.computeNextTimeStep for the held fragment. The boxed Long is
 * returned unchanged.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.animationen.AnimationScroller;

public final class SingleTypeTimeStepExecutor implements AnimationScroller.TimeStepExecutor {
    public final SingleTypeAnimationFragment fragment;

    public SingleTypeTimeStepExecutor(SingleTypeAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Long nextTimeStep(long time) {
        return SingleTypeAnimationFragment.computeNextTimeStep(this.fragment, time);
    }
}
