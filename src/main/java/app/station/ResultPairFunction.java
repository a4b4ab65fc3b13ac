/*
 * Adapts a two-argument Function22 call to StationWeatherFragment.onResultPair, casting the
 * arguments to Integer and Float.
 */
package app.station;

import functions.Function22;

public final class ResultPairFunction implements Function22 {
    public final StationWeatherFragment fragment;

    public ResultPairFunction(StationWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return StationWeatherFragment.onResultPair(fragment, (Integer) p1, (Float) p2);
    }
}
