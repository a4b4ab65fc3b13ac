/*
 * A layout-change listener that forwards every call to LegacyAnimationFragment.dispatchMapPadding.
 * Along with all new and old bounds, it passes an extra view fixed at construction, ahead of the
 * view v whose layout changed.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyLayoutChangeListener implements View.OnLayoutChangeListener {
    public final LegacyAnimationFragment fragment;

    public final View view;

    public LegacyLayoutChangeListener(LegacyAnimationFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LegacyAnimationFragment.dispatchMapPadding(this.fragment, this.view, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
