/*
 * Two-argument callback that closes over a MosmixForecastDayWrapper, a millisecond time, a
 * modifier, an index and a count. Invoking it passes these, followed by its ComposeHost and
 * Integer arguments, to HorizontalWeatherPagerKt.showRainAndSunshineRowAt.
 */
package app.forecast.lambdas;

import androidx.compose.ui.Modifier;
import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;
import de.weldaro.ixvilin.controller.forecast.MosmixForecastDayWrapper;

import functions.BiCallback;

import runtime.ComposeHost;

public final class ForecastDayWrapperLambda implements BiCallback {
    public final MosmixForecastDayWrapper day;
    public final long timeMillis;
    public final Modifier modifier;
    public final int index;
    public final int count;

    public ForecastDayWrapperLambda(MosmixForecastDayWrapper day, long timeMillis, Modifier modifier, int index, int count) {
        this.day = day;
        this.timeMillis = timeMillis;
        this.modifier = modifier;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Argument order matters here: the stored values come first, in constructor order, and the
        // two casted call arguments are appended last.
        return HorizontalWeatherPagerKt.showRainAndSunshineRowAt(this.day, this.timeMillis, this.modifier, this.index, this.count, (ComposeHost) obj, (Integer) obj2);
    }
}
