/*
 * Deferred call: when run, it passes the captured fragment to
 * LegacyAnimationFragment.dispatchHideRangeOverlay; it holds no other state.
 */
package de.weldaro.ixvilin;

public final class LegacyAnimationStopRunnable implements Runnable {
    public final LegacyAnimationFragment fragment;

    public LegacyAnimationStopRunnable(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.dispatchHideRangeOverlay(this.fragment);
    }
}
