/*
 * One-argument callback that holds two state holders, a flag, a nested callback and an index. Its
 * single argument is treated as a ClickEvent and is passed with the held values to
 * HorizontalWeatherPagerKt.showDayPagerRow.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.Callback;

import runtime.MutableStateHolder;

import tasks.ClickEvent;

public final class ForecastFilterLambda implements Callback {
    public final MutableStateHolder first;
    public final MutableStateHolder second;
    public final boolean flag;
    public final Callback callback;
    public final int index;

    public ForecastFilterLambda(MutableStateHolder first, MutableStateHolder second, boolean flag, Callback callback, int index) {
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object clickEvent) {
        // The nested callback is passed through without being called here, so when it runs depends
        // only on showDayPagerRow.
        return HorizontalWeatherPagerKt.showDayPagerRow(this.first, this.second, this.flag, this.callback, this.index, (ClickEvent) clickEvent);
    }
}
