/*
 * Posted by FragmentAnimationListener after an enter animation; running it lowers the view to that
 * listener's resting elevation.
 */
package de.weldaro.ixvilin.base;

import android.view.View;

public final class ViewElevationRunnable implements Runnable {
    public final View view;

    public ViewElevationRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        FragmentAnimationListener.resetTranslationZ(this.view);
    }
}
