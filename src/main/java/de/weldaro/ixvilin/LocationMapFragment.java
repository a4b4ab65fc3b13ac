package de.weldaro.ixvilin;

/**
 * A map screen that shows the place selected in the activity's SelectedOrtViewModel.
 * SearchPlacesHostFragment calls it after a place was chosen in the search.
 */
public interface LocationMapFragment {

    /** Centers the map on the selected place (does nothing while none is selected). */
    void centerOnSelectedLocation();
}
