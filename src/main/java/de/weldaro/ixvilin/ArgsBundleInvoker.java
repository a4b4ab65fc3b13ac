/*
 * A two-argument Kotlin function that passes a request key and a result Bundle to
 * SearchPlacesHostFragment.handleSearchResult for the held fragment.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function2;
import android.os.Bundle;

public final class ArgsBundleInvoker implements Function2 {
    public final SearchPlacesHostFragment outer;

    public ArgsBundleInvoker(SearchPlacesHostFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final Object invoke(Object requestKey, Object result) {
        // The arguments arrive untyped, so a key that is not a String or a result that is not a
        // Bundle throws ClassCastException here.
        return SearchPlacesHostFragment.handleSearchResult(this.outer, (String) requestKey, (Bundle) result);
    }
}
