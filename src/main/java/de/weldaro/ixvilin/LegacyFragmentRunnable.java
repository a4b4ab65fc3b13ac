/*
 * Defers LegacyAnimationFragment.dispatchLayoutAttached for the stored fragment until whoever
 * holds this Runnable runs it.
 */
package de.weldaro.ixvilin;

public final class LegacyFragmentRunnable implements Runnable {
    public final LegacyAnimationFragment fragment;

    public LegacyFragmentRunnable(LegacyAnimationFragment legacyAnimationFragment) {
        this.fragment = legacyAnimationFragment;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.dispatchLayoutAttached(this.fragment);
    }
}
