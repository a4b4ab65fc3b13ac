/*
 * Supplier2 whose get returns FavoriteSearchFragment.provideFavoriteData for the held fragment,
 * calling it again on every get.
 */
package app.station;

import functions.Supplier2;

public final class ProvideDataFunctionC implements Supplier2 {
    public final FavoriteSearchFragment fragment;

    public ProvideDataFunctionC(FavoriteSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return FavoriteSearchFragment.provideFavoriteData(fragment);
    }
}
