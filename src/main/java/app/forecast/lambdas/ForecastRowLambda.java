/*
 * Three-argument callback that stores an index and a state holder. It passes them, with a
 * PagerState and two Integers, to HorizontalWeatherPagerKt.adjustPageOffsetAt.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.TriCallback;

import paging.PagerState;

import runtime.MutableStateHolder;

public final class ForecastRowLambda implements TriCallback {
    public final int index;
    public final MutableStateHolder state;

    public ForecastRowLambda(int index, MutableStateHolder state) {
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke(Object pagerState, Object page, Object offset) {
        // The three arguments are cast to PagerState, Integer and Integer in that order.
        return HorizontalWeatherPagerKt.adjustPageOffsetAt(this.index, this.state, (PagerState) pagerState, (Integer) page, (Integer) offset);
    }
}
