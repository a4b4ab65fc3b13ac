/*
 * Adapts a two-argument Function22 call to StationWeatherFragment.onChooserResult. It casts the
 * arguments to RenderContext and Integer, so a wrong type throws ClassCastException.
 */
package app.station;

import functions.Function22;
import app.ui.RenderContext;

public final class ChooserResultFunction implements Function22 {
    public final StationWeatherFragment fragment;

    public ChooserResultFunction(StationWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return StationWeatherFragment.onChooserResult(fragment, (RenderContext) p1, (Integer) p2);
    }
}
