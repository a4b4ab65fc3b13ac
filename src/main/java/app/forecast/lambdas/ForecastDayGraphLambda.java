/*
 * Two-argument callback that stores a forecast day, a millisecond time, a modifier and an index.
 * When invoked, it returns whatever HorizontalWeatherPagerKt.showMeasurementAt yields for those
 * stored values and its two arguments.
 */
package app.forecast.lambdas;

import androidx.compose.ui.Modifier;
import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay;

import functions.BiCallback;

import runtime.ComposeHost;

public final class ForecastDayGraphLambda implements BiCallback {
    public final MosmixForecastDay day;
    public final long timeMillis;
    public final Modifier modifier;
    public final int index;

    public ForecastDayGraphLambda(MosmixForecastDay day, long timeMillis, Modifier modifier, int index) {
        this.day = day;
        this.timeMillis = timeMillis;
        this.modifier = modifier;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The arguments are cast in order to ComposeHost and Integer; a non-null argument of
        // another type throws ClassCastException and the delegate is never reached.
        return HorizontalWeatherPagerKt.showMeasurementAt(this.day, this.timeMillis, this.modifier, this.index, (ComposeHost) obj, (Integer) obj2);
    }
}
