/*
 * Layout-change listener that passes the old and new bounds, the root and a Runnable to
 * DimensionUtil.postIfBoundsChanged, which decides whether to post the Runnable.
 */
package de.weldaro.ixvilin.util;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutBoundsChangeListener implements View.OnLayoutChangeListener {
    public final Runnable onChange;
    public final ViewGroup root;

    public LayoutBoundsChangeListener(ViewGroup viewGroup, Runnable runnable) {
        this.root = viewGroup;
        this.onChange = runnable;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // All eight coordinates are passed in the order View.OnLayoutChangeListener supplies them.
        DimensionUtil.postIfBoundsChanged(this.root, this.onChange, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
