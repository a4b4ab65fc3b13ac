package de.weldaro.ixvilin.searchplaces;

import F7.l_2;

import java.util.List;

/**
 * Function adapter that hands the emitted list to combineLocationItems together with the captured
 * places and view model.
 */
public final class PlacesFilterFunction implements l_2 {
    public final List places;
    public final SearchPlacesViewModel search;

    public PlacesFilterFunction(List places, SearchPlacesViewModel search) {
        this.places = places;
        this.search = search;
    }

    @Override
    public final Object n(Object obj) {
        return SearchPlacesViewModel.ViewStateCombiner.combineLocationItems(places, search, (List) obj);
    }
}
