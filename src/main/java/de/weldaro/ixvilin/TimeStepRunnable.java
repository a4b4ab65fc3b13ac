package de.weldaro.ixvilin;

import android.view.View;

/**
 * Runnable carrying primitive int arguments for TheNewAnimationFragment.adjustSliderWidth, unlike
 * the boxed variant used by the legacy fragment.
 */
public final class TimeStepRunnable implements Runnable {
    public final View view;
    public final int firstValue;
    public final int secondValue;
    public final View otherView;

    public TimeStepRunnable(View view, int i, int i2, View view2) {
        this.view = view;
        this.firstValue = i;
        this.secondValue = i2;
        this.otherView = view2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TheNewAnimationFragment.adjustSliderWidth(this.view, this.firstValue, this.secondValue, this.otherView);
    }
}
