/*
 * Adapts a one-argument Function2 call to StationWeatherFragment.onSingleResult, casting the
 * argument to Integer and returning its result.
 */
package app.station;

import functions.Function2;

public final class SingleResultFunction implements Function2 {
    public final StationWeatherFragment fragment;

    public SingleResultFunction(StationWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object p1) {
        return StationWeatherFragment.onSingleResult(fragment, (Integer) p1);
    }
}
