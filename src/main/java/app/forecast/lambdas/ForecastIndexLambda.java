package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;
import de.weldaro.ixvilin.controller.forecast.MosmixForecastDayWrapper;

import functions.BiCallback;

/**
 * Stateless two-argument callback that computes a key for a lazy list item from its index and its
 * MosmixForecastDayWrapper.
 */
public final class ForecastIndexLambda implements BiCallback {

    public ForecastIndexLambda() {
    }

    @Override
    public final Object invoke(Object index, Object day) {
        // The first argument is cast to Integer and the second to MosmixForecastDayWrapper.
        return HorizontalWeatherPagerKt.lazyItemKey((Integer) index, (MosmixForecastDayWrapper) day);
    }
}
