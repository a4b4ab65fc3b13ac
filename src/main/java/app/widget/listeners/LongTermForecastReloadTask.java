/*
 * A Runnable that calls the fragment's static refreshPreview for the stored fragment each time it
 * runs. This lets the preview refresh be handed around as a task.
 */
package app.widget.listeners;

public final class LongTermForecastReloadTask implements Runnable {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastReloadTask(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.refreshPreview(widget);
    }
}
