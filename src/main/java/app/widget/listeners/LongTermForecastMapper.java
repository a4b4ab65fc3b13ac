/*
 * A Function2 adapter that binds the config fragment and a list of items. apply treats its
 * argument as a position, runs applyClickAction, and returns kotlin Unit as its result.
 */
package app.widget.listeners;

import java.util.List;

import functions.Function2;

public final class LongTermForecastMapper implements Function2 {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget;
    public final List items;

    public LongTermForecastMapper(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment widget, List items) {
        this.widget = widget;
        this.items = items;
    }

    @Override
    public final Object apply(Object position) {
        // The argument is cast to Integer, so a caller passing any other type gets a
        // ClassCastException before applyClickAction runs.
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetConfigFragment.applyClickAction(widget, items, (Integer) position);
        return kotlin.Unit.INSTANCE;
    }
}
