/*
 * Runnable that captures a fragment and a scroller binding at construction and, when run, passes
 * both to the static TheNewAnimationFragment.applyScrollerBinding.
 */
package de.weldaro.ixvilin;

import app.ui.binding.ScrollerScreenBinding;

public final class TheNewAnimationLoadRunnable implements Runnable {
    public final TheNewAnimationFragment fragment;
    public final ScrollerScreenBinding request;

    public TheNewAnimationLoadRunnable(TheNewAnimationFragment fragment, ScrollerScreenBinding request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.applyScrollerBinding(this.fragment, this.request);
    }
}
