/*
 * A Runnable that calls the fragment's static retryLoad for the stored fragment each time it runs.
 * This lets the retry be handed around as a task.
 */
package app.widget.listeners;

public final class LongTermForecastRefreshTask implements Runnable {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastRefreshTask(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.retryLoad(widget);
    }
}
