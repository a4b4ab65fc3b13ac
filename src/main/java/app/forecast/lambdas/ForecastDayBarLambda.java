/*
 * Two-argument callback that captures a forecast day, a millisecond time, a modifier, an index and
 * a count at construction. Each invocation hands all of them, plus its ComposeHost and Integer
 * arguments, to HorizontalWeatherPagerKt.showTemperatureAt.
 */
package app.forecast.lambdas;

import androidx.compose.ui.Modifier;
import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay;

import functions.BiCallback;

import runtime.ComposeHost;

public final class ForecastDayBarLambda implements BiCallback {
    public final MosmixForecastDay day;
    public final long timeMillis;
    public final Modifier modifier;
    public final int index;
    public final int count;

    public ForecastDayBarLambda(MosmixForecastDay day, long timeMillis, Modifier modifier, int index, int count) {
        this.day = day;
        this.timeMillis = timeMillis;
        this.modifier = modifier;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The captured values are final and never change, so every invocation of one instance
        // passes the same five values; only the two casted arguments vary.
        return HorizontalWeatherPagerKt.showTemperatureAt(this.day, this.timeMillis, this.modifier, this.index, this.count, (ComposeHost) obj, (Integer) obj2);
    }
}
