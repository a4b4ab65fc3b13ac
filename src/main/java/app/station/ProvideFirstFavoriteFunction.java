/*
 * Supplier2 whose get returns FavoriteProvider.provideFirstFavorite for the held
 * StationWeatherFragment, calling it again on every get.
 */
package app.station;

import functions.Supplier2;

public final class ProvideFirstFavoriteFunction implements Supplier2 {
    public final StationWeatherFragment fragment;

    public ProvideFirstFavoriteFunction(StationWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return FavoriteProvider.provideFirstFavorite(fragment);
    }
}
