/*
 * Adapts a fixed places list and view model into a Kotlin one-argument function that passes its
 * argument to ViewStateCombiner.combineQueryItems.
 */
package de.weldaro.ixvilin.searchplaces;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class PlacesMapFunction implements Function1 {
    public final List places;
    public final SearchPlacesViewModel search;

    public PlacesMapFunction(List places, SearchPlacesViewModel search) {
        this.places = places;
        this.search = search;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a List throws ClassCastException here.
        return SearchPlacesViewModel.ViewStateCombiner.combineQueryItems(places, search, (List) obj);
    }
}
