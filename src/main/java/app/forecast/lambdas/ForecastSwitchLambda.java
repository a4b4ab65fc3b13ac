/*
 * Two-argument callback that captures two booleans, two state holders, a two-argument callback, a
 * one-argument callback and an int. Invoking it forwards them, with its ComposeHost and Integer
 * arguments, to HorizontalWeatherPagerKt.horizontalWeatherPagerStateless.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.BiCallback;
import functions.Callback;

import runtime.ComposeHost;
import runtime.MutableStateHolder;

public final class ForecastSwitchLambda implements BiCallback {
    public final boolean enabled;
    public final MutableStateHolder first;
    public final MutableStateHolder second;
    public final BiCallback callback;
    public final Callback action;
    public final boolean flag;
    public final int level;

    public ForecastSwitchLambda(boolean enabled, MutableStateHolder first, MutableStateHolder second, BiCallback callback, Callback action, boolean flag, int level) {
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
        // The fields and their types match ForecastToggleLambda exactly; the only difference is
        // this target method, so the two classes are not interchangeable even though their
        // constructors look the same.
        return HorizontalWeatherPagerKt.horizontalWeatherPagerStateless(this.enabled, this.first, this.second, this.callback, this.action, this.flag, this.level, (ComposeHost) obj, (Integer) obj2);
    }
}
