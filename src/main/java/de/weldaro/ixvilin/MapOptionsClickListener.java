/*
 * Holds only a MainScreenBinding, not a fragment, and forwards each click with it and the clicked
 * view to the static AbstractMapFragment.onMapOptionsClick.
 */
package de.weldaro.ixvilin;

import android.view.View;

import app.ui.binding.MainScreenBinding;

public final class MapOptionsClickListener implements View.OnClickListener {
    public final MainScreenBinding owner;

    public MapOptionsClickListener(MainScreenBinding mainScreenBinding) {
        this.owner = mainScreenBinding;
    }

    @Override
    public final void onClick(View view) {
        AbstractMapFragment.onMapOptionsClick(this.owner, view);
    }
}
