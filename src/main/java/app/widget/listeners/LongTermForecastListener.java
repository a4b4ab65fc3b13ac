/*
 * A Supplier2 whose get passes the stored fragment to the fragment's static createPermissionHelper
 * and returns what it produces. This class keeps no result between calls.
 */
package app.widget.listeners;

import functions.Supplier2;

public final class LongTermForecastListener implements Supplier2 {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;

    public LongTermForecastListener(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget) {
        this.widget = widget;
    }

    @Override
    public final Object get() {
        return de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.createPermissionHelper(widget);
    }
}
