/*
 * Supplier2 whose get returns StationWeatherFragment.provideSecondValue for the held fragment,
 * calling it again on every get.
 */
package app.station;

import functions.Supplier2;

public final class ProvideSecondValueFunction implements Supplier2 {
    public final StationWeatherFragment fragment;

    public ProvideSecondValueFunction(StationWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return StationWeatherFragment.provideSecondValue(fragment);
    }
}
