/*
 * Runnable that captures a graph view, two float values, a callback and a StationWeatherFragment.
 * Each run passes them unchanged to GraphClickCallback.updateGraph.
 */
package app.station;

import de.weldaro.ixvilin.views.graphs.AbstractPrognoseGraphView;

public final class UpdateGraphRunnable implements Runnable {
    public final AbstractPrognoseGraphView graphView;

    /**
     * Both floats are final, so their values are fixed when the runnable is created, not when it
     * runs.
     */
    public final float firstValue;

    public final GraphClickCallback callback;

    public final float secondValue;

    public final StationWeatherFragment fragment;

    public UpdateGraphRunnable(AbstractPrognoseGraphView graphView, float firstValue, GraphClickCallback callback,
            float secondValue, StationWeatherFragment fragment) {
        this.graphView = graphView;
        this.firstValue = firstValue;
        this.callback = callback;
        this.secondValue = secondValue;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        GraphClickCallback.updateGraph(graphView, firstValue, callback, secondValue, fragment);
    }
}
