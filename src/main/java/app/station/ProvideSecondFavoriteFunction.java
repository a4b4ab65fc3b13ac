/*
 * Supplier2 whose get returns FavoriteProvider.provideSecondFavorite for the held
 * StationWeatherFragment, calling it again on every get.
 */
package app.station;

import functions.Supplier2;

public final class ProvideSecondFavoriteFunction implements Supplier2 {
    public final StationWeatherFragment fragment;

    public ProvideSecondFavoriteFunction(StationWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return FavoriteProvider.provideSecondFavorite(fragment);
    }
}
