/*
 * Runnable that calls LegacyAnimationFragment.AnimationsCallbackHandler.dispatchSectionUpdate on
 * the handler captured at construction, so that dispatch can be posted to run later.
 */
package de.weldaro.ixvilin;

public final class LegacyAnimationStopRunnable2 implements Runnable {
    public final LegacyAnimationFragment.AnimationsCallbackHandler controller;

    public LegacyAnimationStopRunnable2(LegacyAnimationFragment.AnimationsCallbackHandler value) {
        this.controller = value;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.AnimationsCallbackHandler.dispatchSectionUpdate(this.controller);
    }
}
