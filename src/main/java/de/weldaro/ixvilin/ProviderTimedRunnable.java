/*
 * Runnable that fixes a fragment, a screen binding, a timestamp and an animate flag at
 * construction and, when run, passes all four to SingleTypeAnimationFragment.showTime, so the
 * timestamp used is the one captured.
 */
package de.weldaro.ixvilin;

import app.ui.binding.MainScreenBinding;

public final class ProviderTimedRunnable implements Runnable {
    public final SingleTypeAnimationFragment provider;
    public final MainScreenBinding request;
    public final long timestamp;
    public final boolean animate;

    public ProviderTimedRunnable(SingleTypeAnimationFragment provider, MainScreenBinding request, long timestamp, boolean animate) {
        this.provider = provider;
        this.request = request;
        this.timestamp = timestamp;
        this.animate = animate;
    }

    @Override
    public final void run() {
        SingleTypeAnimationFragment.showTime(this.provider, this.request, this.timestamp, this.animate);
    }
}
