/*
 * Layout-change listener that keeps a fragment, a view and a MapFragment fixed at creation and
 * forwards them, with the changed view and its new and old bounds, to
 * CrowdsourcingFragment.forwardUpdateMapPadding on every layout change.
 */
package app.userreport.history;

import android.view.View;

import de.weldaro.ixvilin.MapFragment;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final CrowdsourcingFragment owner;
    public final View view;
    public final MapFragment mapFragment;

    public LayoutChangeListener(CrowdsourcingFragment owner, View view, MapFragment mapFragment) {
        this.owner = owner;
        this.view = view;
        this.mapFragment = mapFragment;
    }

    @Override
    public final void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CrowdsourcingFragment.forwardUpdateMapPadding(owner, view, mapFragment, changedView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
