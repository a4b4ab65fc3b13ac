/*
 * One-argument callback that stores a string id. It passes that id and its BackStackEntry argument
 * to HorizontalWeatherPagerKt.applyTemperatureDescriptionAt.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.Callback;

import navigation.BackStackEntry;

public final class ForecastStationMapLambda implements Callback {
    public final String stationId;

    public ForecastStationMapLambda(String stationId) {
        this.stationId = stationId;
    }

    @Override
    public final Object invoke(Object backStackEntry) {
        // The id is captured once at construction, so each invocation of one instance uses the
        // same id.
        return HorizontalWeatherPagerKt.applyTemperatureDescriptionAt(stationId, (BackStackEntry) backStackEntry);
    }
}
