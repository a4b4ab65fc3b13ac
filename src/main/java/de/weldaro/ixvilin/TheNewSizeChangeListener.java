package de.weldaro.ixvilin;

import android.view.View;

/**
 * Layout change listener that passes the view and its eight bounds to onViewLayoutChange.
 */
public final class TheNewSizeChangeListener implements View.OnLayoutChangeListener {
    public final TheNewAnimationFragment fragment;

    public TheNewSizeChangeListener(TheNewAnimationFragment value) {
        this.fragment = value;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        TheNewAnimationFragment.onViewLayoutChange(this.fragment, view, i, i2, i3, i4, i5, i6, i7, i8);
    }
}
