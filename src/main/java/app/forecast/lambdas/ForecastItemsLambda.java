/*
 * Two-argument callback that keeps a list, a state holder, a modifier, an index and a count. Each
 * call passes these, with its ComposeHost and Integer arguments, to
 * HorizontalWeatherPagerKt.warningStackViewAt.
 */
package app.forecast.lambdas;

import androidx.compose.ui.Modifier;
import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.BiCallback;

import java.util.List;

import runtime.ComposeHost;
import runtime.MutableStateHolder;

public final class ForecastItemsLambda implements BiCallback {
    public final List items;
    public final MutableStateHolder state;
    public final Modifier modifier;
    public final int index;
    public final int count;

    public ForecastItemsLambda(List items, MutableStateHolder state, Modifier modifier, int index, int count) {
        this.items = items;
        this.state = state;
        this.modifier = modifier;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The list is passed by reference and not copied, so any change made to it elsewhere is
        // seen by later invocations.
        return HorizontalWeatherPagerKt.warningStackViewAt(this.items, this.state, this.modifier, this.index, this.count, (ComposeHost) obj, (Integer) obj2);
    }
}
