/*
 * Two-argument callback that captures an index, a modifier and two counts when it is built. When
 * invoked, it forwards them with its own arguments to HorizontalWeatherPagerKt.showWeatherIconAt
 * and returns that call's result.
 */
package app.forecast.lambdas;

import androidx.compose.ui.Modifier;
import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.BiCallback;

import runtime.ComposeHost;

public final class ForecastColumnLambda implements BiCallback {
    public final int index;
    public final Modifier modifier;
    public final int count;
    public final int columnCount;

    public ForecastColumnLambda(int index, Modifier modifier, int count, int columnCount) {
        this.index = index;
        this.modifier = modifier;
        this.count = count;
        this.columnCount = columnCount;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to ComposeHost and the second to Integer, so a non-null value
        // of any other type throws ClassCastException before the delegate runs.
        return HorizontalWeatherPagerKt.showWeatherIconAt(this.index, this.modifier, this.count, this.columnCount, (ComposeHost) obj, (Integer) obj2);
    }
}
