/*
 * Runnable that holds one callback handler and, each time it runs, calls
 * AnimationsCallbackHandler.dispatchRunImageLoader on it, so that call can be passed around as a
 * task.
 */
package de.weldaro.ixvilin;

public final class AnimationUpdateRunnable implements Runnable {
    public final LegacyAnimationFragment.AnimationsCallbackHandler fragment;

    public AnimationUpdateRunnable(LegacyAnimationFragment.AnimationsCallbackHandler fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.AnimationsCallbackHandler.dispatchRunImageLoader(this.fragment);
    }
}
