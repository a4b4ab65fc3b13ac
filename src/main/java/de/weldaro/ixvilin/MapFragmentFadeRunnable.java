/*
 * Runnable that, when run, calls MapFragment.AnimationEndListener.onAnimationFinished with the
 * visibility flag and view fixed at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class MapFragmentFadeRunnable implements Runnable {
    public final boolean visible;
    public final View view;

    public MapFragmentFadeRunnable(boolean visible, View view) {
        this.visible = visible;
        this.view = view;
    }

    @Override
    public final void run() {
        MapFragment.AnimationEndListener.onAnimationFinished(this.visible, this.view);
    }
}
