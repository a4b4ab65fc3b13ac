/*
 * Runnable that calls LegacyAnimationFragment.AnimationsCallbackHandler.dispatchInvalidate on the
 * handler captured at construction, so that dispatch can be posted to run later.
 */
package de.weldaro.ixvilin;

public final class LegacyAnimationStartRunnable implements Runnable {
    public final LegacyAnimationFragment.AnimationsCallbackHandler animation;

    public LegacyAnimationStartRunnable(LegacyAnimationFragment.AnimationsCallbackHandler value) {
        this.animation = value;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.AnimationsCallbackHandler.dispatchInvalidate(this.animation);
    }
}
