/*
 * Layout change listener that passes the captured fragment, the view and its new and old left,
 * top, right and bottom bounds unchanged to TheNewAnimationFragment.onViewLayoutChange.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class TheNewSizeChangeListener implements View.OnLayoutChangeListener {
    public final TheNewAnimationFragment fragment;

    public TheNewSizeChangeListener(TheNewAnimationFragment value) {
        this.fragment = value;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TheNewAnimationFragment.onViewLayoutChange(this.fragment, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
