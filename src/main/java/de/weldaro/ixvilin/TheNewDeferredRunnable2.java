/*
 * Runnable that calls TheNewAnimationFragment.runDeferred for the captured fragment, so that work
 * can be posted and run later.
 */
package de.weldaro.ixvilin;

public final class TheNewDeferredRunnable2 implements Runnable {
    public final TheNewAnimationFragment fragment;

    public TheNewDeferredRunnable2(TheNewAnimationFragment value) {
        this.fragment = value;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.runDeferred(this.fragment);
    }
}
