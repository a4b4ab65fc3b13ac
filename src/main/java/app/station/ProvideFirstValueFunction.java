/*
 * Supplier2 whose get returns StationWeatherFragment.provideFirstValue for the held fragment,
 * calling it again on every get.
 */
package app.station;

import functions.Supplier2;

public final class ProvideFirstValueFunction implements Supplier2 {
    public final StationWeatherFragment fragment;

    public ProvideFirstValueFunction(StationWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return StationWeatherFragment.provideFirstValue(fragment);
    }
}
