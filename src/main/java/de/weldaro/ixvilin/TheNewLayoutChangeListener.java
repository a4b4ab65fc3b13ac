/*
 * Relays each layout change of the observed view to
 * TheNewAnimationFragment.onContainerLayoutChange for the held fragment. The new and old bounds
 * are passed in the listener's own parameter order.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class TheNewLayoutChangeListener implements View.OnLayoutChangeListener {
    public final TheNewAnimationFragment fragment;

    public TheNewLayoutChangeListener(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TheNewAnimationFragment.onContainerLayoutChange(this.fragment, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
