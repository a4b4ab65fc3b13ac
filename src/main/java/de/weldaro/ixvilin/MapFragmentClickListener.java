/*
 * Click listener that forwards each click to the static MapFragment.onLocateButtonClick, together
 * with the fragment and the binding captured at construction, so that handler needs no references
 * of its own.
 */
package de.weldaro.ixvilin;

import android.view.View;

import app.ui.binding.MapScreenBinding;

public final class MapFragmentClickListener implements View.OnClickListener {
    public final MapFragment mapFragment;
    public final MapScreenBinding clickHandler;

    public MapFragmentClickListener(MapFragment mapFragment, MapScreenBinding clickHandler) {
        this.mapFragment = mapFragment;
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onClick(View view) {
        MapFragment.onLocateButtonClick(this.mapFragment, this.clickHandler, view);
    }
}
