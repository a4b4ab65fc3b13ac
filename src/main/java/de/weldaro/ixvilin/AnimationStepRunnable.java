/*
 * Captures two views and two Integer values so that a call to
 * LegacyAnimationFragment.adjustSliderWidth can be deferred; run passes them in the order they
 * were given to the constructor.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class AnimationStepRunnable implements Runnable {
    public final View view;
    public final Integer firstValue;
    public final Integer secondValue;
    public final View otherView;

    public AnimationStepRunnable(View view, Integer num, Integer num2, View view2) {
        this.view = view;
        this.firstValue = num;
        this.secondValue = num2;
        this.otherView = view2;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.adjustSliderWidth(this.view, this.firstValue, this.secondValue, this.otherView);
    }
}
