/*
 * Adapts a two-argument Function22 call to FavoriteSearchFragment.onResultBundle, casting the
 * arguments to String and Bundle and returning its result.
 */
package app.station;

import android.os.Bundle;

import functions.Function22;

public final class ResultBundleFunction implements Function22 {
    public final FavoriteSearchFragment fragment;

    public ResultBundleFunction(FavoriteSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return FavoriteSearchFragment.onResultBundle(fragment, (String) p1, (Bundle) p2);
    }
}
