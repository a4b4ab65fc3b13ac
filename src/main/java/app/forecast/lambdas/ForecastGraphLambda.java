/*
 * Two-argument callback that captures a HomeScreen, a day index, two long time values, three
 * strings and a start and end index. On invocation, it forwards all nine values, then its
 * ComposeHost and Integer arguments, to HorizontalWeatherPagerKt.iconWithTextAt and returns the
 * result.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.BiCallback;

import runtime.ComposeHost;

import screen.HomeScreen;

public final class ForecastGraphLambda implements BiCallback {
    public final HomeScreen scope;
    public final int dayIndex;
    public final long timestamp;
    public final String stationId;
    public final String label;
    public final String unit;
    public final long validTime;
    public final int startIndex;
    public final int endIndex;

    public ForecastGraphLambda(HomeScreen scope, int dayIndex, long timestamp, String stationId, String label, String unit, long validTime, int startIndex, int endIndex) {
        this.scope = scope;
        this.dayIndex = dayIndex;
        this.timestamp = timestamp;
        this.stationId = stationId;
        this.label = label;
        this.unit = unit;
        this.validTime = validTime;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All nine captured fields are passed in the order the constructor received them, so
        // swapping two same-typed parameters, such as the two longs or the two trailing ints,
        // would go unnoticed by the compiler.
        return HorizontalWeatherPagerKt.iconWithTextAt(this.scope, this.dayIndex, this.timestamp, this.stationId, this.label, this.unit, this.validTime, this.startIndex, this.endIndex, (ComposeHost) obj, (Integer) obj2);
    }
}
