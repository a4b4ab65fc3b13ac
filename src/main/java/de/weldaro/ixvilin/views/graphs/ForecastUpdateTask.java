/*
 * Captures all the arguments AbstractPrognoseGraphView.applyData needs, so the call can run later
 * as a Runnable: the view, a start and end timestamp, two forecasts, a list of day start times and
 * a refresh flag. The fields are final and set once, so run() passes exactly the values given to
 * the constructor. The list is held by reference, not copied.
 */
package de.weldaro.ixvilin.views.graphs;

import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecast;

import java.util.ArrayList;

public final class ForecastUpdateTask implements Runnable {

    public final AbstractPrognoseGraphView graphView;
    public final long startTime;
    public final long endTime;
    public final MosmixForecast firstForecast;
    public final MosmixForecast secondForecast;
    public final ArrayList dayStartTimes;
    public final boolean refresh;

    public ForecastUpdateTask(
            AbstractPrognoseGraphView abstractPrognoseGraphView,
            long startTime,
            long endTime,
            MosmixForecast firstMosmixForecast,
            MosmixForecast secondMosmixForecast,
            ArrayList dayStartTimes,
            boolean refresh
    ) {
        this.graphView = abstractPrognoseGraphView;
        this.startTime = startTime;
        this.endTime = endTime;
        this.firstForecast = firstMosmixForecast;
        this.secondForecast = secondMosmixForecast;
        this.dayStartTimes = dayStartTimes;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        AbstractPrognoseGraphView.applyData(graphView, startTime, endTime, firstForecast, secondForecast, dayStartTimes, refresh);
    }
}
