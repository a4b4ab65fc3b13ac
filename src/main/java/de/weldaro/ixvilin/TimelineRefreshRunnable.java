/*
 * Runnable that calls SingleTypeAnimationFragment.refreshTimeline for the held fragment each time
 * it runs, so the refresh can be scheduled.
 */
package de.weldaro.ixvilin;

public final class TimelineRefreshRunnable implements Runnable {
    public final SingleTypeAnimationFragment fragment;

    public TimelineRefreshRunnable(SingleTypeAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SingleTypeAnimationFragment.refreshTimeline(this.fragment);
    }
}
