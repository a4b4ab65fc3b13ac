/*
 * Runnable that calls LegacyAnimationFragment.onAdditionalLayerShown for the held fragment each
 * time it is run.
 */
package de.weldaro.ixvilin;

public final class LegacyRunnable implements Runnable {
    public final LegacyAnimationFragment fragment;

    public LegacyRunnable(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.onAdditionalLayerShown(this.fragment);
    }
}
