/*
 * Holds a view, two ints and a second view, and when run hands them unchanged to
 * TheNewAnimationFragment.adjustSliderWidth; the values are fixed at construction, so later size
 * changes are not seen.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class SliderWidthRunnable implements Runnable {
    public final View view;
    public final int width;
    public final int height;
    public final View child;

    public SliderWidthRunnable(View view, int width, int height, View child) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.child = child;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.adjustSliderWidth(this.view, this.width, this.height, this.child);
    }
}
