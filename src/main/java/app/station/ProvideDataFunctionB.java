/*
 * Supplier2 whose get returns FavoriteSearchFragment.provideSearchData for the held fragment,
 * calling it again on every get.
 */
package app.station;

import functions.Supplier2;

public final class ProvideDataFunctionB implements Supplier2 {
    public final FavoriteSearchFragment fragment;

    public ProvideDataFunctionB(FavoriteSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return FavoriteSearchFragment.provideSearchData(fragment);
    }
}
