/*
 * When run, hands the view captured at construction to the static
 * TheNewAnimationFragment.onCollapseScroller.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class TheNewViewRunnable implements Runnable {
    public final View view;

    public TheNewViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.onCollapseScroller(this.view);
    }
}
