/*
 * Runnable that fixes a callback handler and two flags when it is built and, when run, hands them
 * unchanged to AnimationsCallbackHandler.dispatchLoadingState, so the call can be queued and run
 * later with those values.
 */
package de.weldaro.ixvilin;

public final class AnimationStartRunnable2 implements Runnable {
    public final boolean loading;
    public final LegacyAnimationFragment.AnimationsCallbackHandler fragment;
    public final boolean reverse;

    public AnimationStartRunnable2(LegacyAnimationFragment.AnimationsCallbackHandler fragment, boolean loading, boolean reverse) {
        super();
        this.fragment = fragment;
        this.loading = loading;
        this.reverse = reverse;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.AnimationsCallbackHandler.dispatchLoadingState(this.fragment, this.loading, this.reverse);
    }
}
