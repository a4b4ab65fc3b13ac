/*
 * One-argument callback that stores a string id. It passes that id and its BackStackEntry argument
 * to HorizontalWeatherPagerKt.applyDayDescriptionAt.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.Callback;

import navigation.BackStackEntry;

public final class ForecastStationLambda implements Callback {
    public final String stationId;

    public ForecastStationLambda(String stationId) {
        this.stationId = stationId;
    }

    @Override
    public final Object invoke(Object backStackEntry) {
        // A null argument is passed through as null, but a non-null non-BackStackEntry argument
        // throws ClassCastException.
        return HorizontalWeatherPagerKt.applyDayDescriptionAt(stationId, (BackStackEntry) backStackEntry);
    }
}
