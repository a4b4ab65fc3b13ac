/*
 * Argument-free supplier that stores a HeightSyncTask and an index. Each get call returns the
 * result of HorizontalWeatherPagerKt.lazyPageInfo for that pair.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.Supplier2;

import tasks.HeightSyncTask;

public final class ForecastLabelLambda implements Supplier2 {
    public final HeightSyncTask source;
    public final int index;

    public ForecastLabelLambda(HeightSyncTask source, int index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public final Object get() {
        return HorizontalWeatherPagerKt.lazyPageInfo(this.source, this.index);
    }
}
