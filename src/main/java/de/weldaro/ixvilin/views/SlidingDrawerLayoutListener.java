/*
 * Layout-change listener that passes the changed view and all eight old and new bounds unchanged,
 * with its drawer, to SimpleSlidingDrawer.layoutPanels.
 */
package de.weldaro.ixvilin.views;

import android.view.View;

public final class SlidingDrawerLayoutListener implements View.OnLayoutChangeListener {
    public final SimpleSlidingDrawer drawer;

    public SlidingDrawerLayoutListener(SimpleSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SimpleSlidingDrawer.layoutPanels(this.drawer, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
