/*
 * Layout change listener that forwards the changed view and all eight new and old bounds, together
 * with the captured ScrollerScreenBinding and fragment, to
 * TheNewAnimationFragment.onScrollerLayoutChange.
 */
package de.weldaro.ixvilin;

import android.view.View;

import app.ui.binding.ScrollerScreenBinding;

public final class TheNewLayoutChangeListener2 implements View.OnLayoutChangeListener {
    /**
     * Stored next to the fragment so the static handler receives both together.
     */
    public final ScrollerScreenBinding tabs;
    public final TheNewAnimationFragment fragment;

    public TheNewLayoutChangeListener2(ScrollerScreenBinding value, TheNewAnimationFragment value2) {
        this.tabs = value;
        this.fragment = value2;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        TheNewAnimationFragment.onScrollerLayoutChange(this.tabs, this.fragment, view, i, i2, i3, i4, i5, i6, i7, i8);
    }
}
