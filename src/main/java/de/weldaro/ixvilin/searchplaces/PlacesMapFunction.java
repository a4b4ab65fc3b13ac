package de.weldaro.ixvilin.searchplaces;

import F7.l_2;

import java.util.List;

/**
 * Same as the filter function, but uses combineQueryItems.
 */
public final class PlacesMapFunction implements l_2 {
    public final List places;
    public final SearchPlacesViewModel search;

    public PlacesMapFunction(List places, SearchPlacesViewModel search) {
        this.places = places;
        this.search = search;
    }

    @Override
    public final Object n(Object obj) {
        return SearchPlacesViewModel.ViewStateCombiner.combineQueryItems(places, search, (List) obj);
    }
}
