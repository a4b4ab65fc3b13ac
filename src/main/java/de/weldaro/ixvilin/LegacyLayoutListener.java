/*
 * Forwards each layout change of the view it is attached to, with all new and old bounds, to
 * LegacyAnimationFragment.dispatchChildLayout for the fragment given at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyLayoutListener implements View.OnLayoutChangeListener {
    public final LegacyAnimationFragment fragment;

    public LegacyLayoutListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LegacyAnimationFragment.dispatchChildLayout(this.fragment, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
