/*
 * Runnable that, when run, passes the fragment captured at construction to the static
 * LegacyAnimationFragment.dispatchReloadOverview.
 */
package de.weldaro.ixvilin;

public final class LegacyAnimationRunnable implements Runnable {
    public final LegacyAnimationFragment fragment;

    public LegacyAnimationRunnable(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.dispatchReloadOverview(this.fragment);
    }
}
