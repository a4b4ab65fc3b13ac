/*
 * Layout-change listener that forwards every callback unchanged to
 * AbstractPrognoseGraphView.handleLayoutChange for the view it was built with, including the view
 * and all eight old and new edge coordinates.
 */
package de.weldaro.ixvilin.views.graphs;

import android.view.View;

public final class GraphLayoutListener implements View.OnLayoutChangeListener {

    public final AbstractPrognoseGraphView graphView;

    public GraphLayoutListener(AbstractPrognoseGraphView abstractPrognoseGraphView) {
        this.graphView = abstractPrognoseGraphView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AbstractPrognoseGraphView.handleLayoutChange(graphView, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
