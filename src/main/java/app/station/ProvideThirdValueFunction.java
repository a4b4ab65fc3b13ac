/*
 * Supplier2 whose get returns StationWeatherFragment.provideThirdValue for the held fragment,
 * calling it again on every get.
 */
package app.station;

import functions.Supplier2;

public final class ProvideThirdValueFunction implements Supplier2 {
    public final StationWeatherFragment fragment;

    public ProvideThirdValueFunction(StationWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return StationWeatherFragment.provideThirdValue(fragment);
    }
}
