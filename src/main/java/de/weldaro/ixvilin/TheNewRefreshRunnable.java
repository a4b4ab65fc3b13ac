/*
 * Runnable whose run calls TheNewAnimationFragment.refreshAnimation on the fragment given at
 * construction, once per run.
 */
package de.weldaro.ixvilin;

public final class TheNewRefreshRunnable implements Runnable {
    public final TheNewAnimationFragment fragment;

    public TheNewRefreshRunnable(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.refreshAnimation(this.fragment);
    }
}
