/*
 * Two-argument callback that captures a day wrapper, a list, a state holder, a flag, a supplier
 * and an index. When invoked, it forwards these, with its ComposeHost and Integer arguments, to
 * HorizontalWeatherPagerKt.showDayAt.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;
import de.weldaro.ixvilin.controller.forecast.MosmixForecastDayWrapper;

import functions.BiCallback;
import functions.Supplier2;

import java.util.List;

import runtime.ComposeHost;
import runtime.MutableStateHolder;

public final class ForecastListLambda implements BiCallback {
    public final MosmixForecastDayWrapper day;
    public final List items;
    public final MutableStateHolder state;
    public final boolean flag;
    public final Supplier2 callback;
    public final int index;

    public ForecastListLambda(MosmixForecastDayWrapper day, List items, MutableStateHolder state, boolean flag, Supplier2 callback, int index) {
        this.day = day;
        this.items = items;
        this.state = state;
        this.flag = flag;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The supplier is handed on without being called, so any evaluation of it happens inside
        // showDayAt; a non-null argument of the wrong type throws ClassCastException first.
        return HorizontalWeatherPagerKt.showDayAt(this.day, this.items, this.state, this.flag, this.callback, this.index, (ComposeHost) obj, (Integer) obj2);
    }
}
