/*
 * Two-argument callback that holds eight values: a HeightSyncTask, a CrowdsourcingFragment, an
 * ItemScope, two state holders, a visibility flag, a nested callback and an index. Calling it
 * passes all eight, then its ComposeHost and Integer arguments, to
 * HorizontalWeatherPagerKt.dayPagerAt.
 */
package app.forecast.lambdas;

import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPagerKt;

import functions.BiCallback;
import functions.Callback;

import runtime.ComposeHost;
import runtime.MutableStateHolder;

import tasks.HeightSyncTask;

public final class ForecastPanelLambda implements BiCallback {
    public final HeightSyncTask source;
    public final crowdsourcing.CrowdsourcingFragment style;
    public final screen.ItemScope config;
    public final MutableStateHolder first;
    public final MutableStateHolder second;
    public final boolean visible;
    public final Callback callback;
    public final int index;

    public ForecastPanelLambda(HeightSyncTask source, crowdsourcing.CrowdsourcingFragment style, screen.ItemScope config, MutableStateHolder first, MutableStateHolder second, boolean visible, Callback callback, int index) {
        this.source = source;
        this.style = style;
        this.config = config;
        this.first = first;
        this.second = second;
        this.visible = visible;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The two MutableStateHolder fields share a type, so their order here has to match
        // dayPagerAt's parameter order; an exchange would still compile.
        return HorizontalWeatherPagerKt.dayPagerAt(this.source, this.style, this.config, this.first, this.second, this.visible, this.callback, this.index, (ComposeHost) obj, (Integer) obj2);
    }
}
