/*
 * Calls SingleTypeAnimationFragment.triggerUpdate for the fragment captured at construction each
 * time this Runnable is executed.
 */
package de.weldaro.ixvilin;

public final class ReloadRunnable2 implements Runnable {
    public final SingleTypeAnimationFragment fragment;

    public ReloadRunnable2(SingleTypeAnimationFragment singleTypeAnimationFragment) {
        this.fragment = singleTypeAnimationFragment;
    }

    @Override
    public final void run() {
        SingleTypeAnimationFragment.triggerUpdate(this.fragment);
    }
}
