/*
 * Runnable that fixes a callback handler, a time, an animated flag and a duration when built and,
 * when run, passes them unchanged to AnimationsCallbackHandler.dispatchTimeChanged, so a time
 * change can be queued and applied later with those values.
 */
package de.weldaro.ixvilin;

public final class TimedAnimationRunnable implements Runnable {
    public final long time;
    public final LegacyAnimationFragment.AnimationsCallbackHandler fragment;
    public final boolean animated;
    public final long duration;

    public TimedAnimationRunnable(LegacyAnimationFragment.AnimationsCallbackHandler fragment, long time, boolean animated, long duration) {
        super();
        this.fragment = fragment;
        this.time = time;
        this.animated = animated;
        this.duration = duration;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.AnimationsCallbackHandler.dispatchTimeChanged(this.fragment, this.time, this.animated, this.duration);
    }
}
