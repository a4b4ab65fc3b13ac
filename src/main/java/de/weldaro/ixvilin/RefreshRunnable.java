/*
 * Runs SingleTypeAnimationFragment.updateOverview on the stored fragment each time it is executed;
 * it holds no other state, so it can run repeatedly.
 */
package de.weldaro.ixvilin;

public final class RefreshRunnable implements Runnable {
    public final SingleTypeAnimationFragment fragment;

    public RefreshRunnable(SingleTypeAnimationFragment singleTypeAnimationFragment) {
        this.fragment = singleTypeAnimationFragment;
    }

    @Override
    public final void run() {
        SingleTypeAnimationFragment.updateOverview(this.fragment);
    }
}
