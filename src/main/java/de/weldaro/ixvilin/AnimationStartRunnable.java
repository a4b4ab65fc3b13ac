/*
 * Runnable that captures a fragment and an expandable card binding so that, when it is run, it
 * calls TheNewAnimationFragment.resetCard with both.
 */
package de.weldaro.ixvilin;

import app.ui.binding.ExpandableCardBinding;

public final class AnimationStartRunnable implements Runnable {
    public final TheNewAnimationFragment fragment;
    public final ExpandableCardBinding data;

    public AnimationStartRunnable(TheNewAnimationFragment fragment, ExpandableCardBinding data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.resetCard(this.fragment, this.data);
    }
}
