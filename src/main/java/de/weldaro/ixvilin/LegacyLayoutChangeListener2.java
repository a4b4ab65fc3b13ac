/*
 * Forwards every layout change of the observed view to
 * LegacyAnimationFragment.onAdditionalLayerLayoutChange for the fragment given at construction.
 * The new and previous bounds are passed through unchanged and in the same order.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyLayoutChangeListener2 implements View.OnLayoutChangeListener {
    public final LegacyAnimationFragment fragment;

    public LegacyLayoutChangeListener2(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LegacyAnimationFragment.onAdditionalLayerLayoutChange(this.fragment, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
