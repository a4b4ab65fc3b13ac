/*
 * On run, calls TheNewAnimationFragment.deferredScrollerTasks for the fragment stored at
 * construction, so the work can be queued and run later.
 */
package de.weldaro.ixvilin;

public final class TheNewDeferredRunnable implements Runnable {
    public final TheNewAnimationFragment fragment;

    public TheNewDeferredRunnable(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.deferredScrollerTasks(this.fragment);
    }
}
