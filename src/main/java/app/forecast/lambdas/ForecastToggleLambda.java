/*
 * Two-argument callback that captures two booleans, two state holders, a two-argument callback, a
 * one-argument callback and an int. Invoking it forwards them, with its ComposeHost and Integer
 * arguments, to HorizontalWeatherPagerKt.horizontalWeatherPagerAt.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.BiCallback;
import functions.Callback;

import runtime.ComposeHost;
import runtime.MutableStateHolder;

public final class ForecastToggleLambda implements BiCallback {
    public final boolean enabled;
    public final MutableStateHolder first;
    public final MutableStateHolder second;
    public final BiCallback callback;
    public final Callback action;
    public final boolean flag;
    public final int level;

    public ForecastToggleLambda(boolean enabled, MutableStateHolder first, MutableStateHolder second, BiCallback callback, Callback action, boolean flag, int level) {
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.action = action;
        this.flag = flag;
        this.level = level;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // This class shares its field list with ForecastSwitchLambda but calls
        // horizontalWeatherPagerAt instead of the stateless variant, so choosing the wrong class
        // changes which function runs.
        return HorizontalWeatherPagerKt.horizontalWeatherPagerAt(this.enabled, this.first, this.second, this.callback, this.action, this.flag, this.level, (ComposeHost) obj, (Integer) obj2);
    }
}
