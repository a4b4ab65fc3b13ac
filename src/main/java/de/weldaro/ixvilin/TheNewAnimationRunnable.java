/*
 * Runnable that, when run, passes the captured fragment to the static
 * TheNewAnimationFragment.handlePostedUpdate.
 */
package de.weldaro.ixvilin;

public final class TheNewAnimationRunnable implements Runnable {
    public final TheNewAnimationFragment fragment;

    public TheNewAnimationRunnable(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.handlePostedUpdate(this.fragment);
    }
}
