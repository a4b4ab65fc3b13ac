/*
 * Runnable that calls LegacyAnimationFragment.AnimationsCallbackHandler.dispatchSectionsLoaded on
 * the handler captured at construction, so that dispatch can be posted to run later.
 */
package de.weldaro.ixvilin;

public final class LegacyAnimationCancelRunnable implements Runnable {
    public final LegacyAnimationFragment.AnimationsCallbackHandler controller;

    public LegacyAnimationCancelRunnable(LegacyAnimationFragment.AnimationsCallbackHandler value) {
        this.controller = value;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.AnimationsCallbackHandler.dispatchSectionsLoaded(this.controller);
    }
}
