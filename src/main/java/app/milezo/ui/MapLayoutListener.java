/*
 * Layout change listener that forwards each change, with the view and its bounds, to
 * SolvotiaFragment's static handler along with the binding, map fragment and fragment captured at
 * construction.
 */
package app.milezo.ui;

import android.view.View;

import de.weldaro.ixvilin.MapFragment;
import app.ui.binding.WarningDetailBinding2;

public final class MapLayoutListener implements View.OnLayoutChangeListener {
    public final WarningDetailBinding2 helper;
    public final MapFragment mapFragment;
    public final SolvotiaFragment fragment;

    public MapLayoutListener(WarningDetailBinding2 warningDetailBinding2, MapFragment mapFragment, SolvotiaFragment solvotiaFragment) {
        this.helper = warningDetailBinding2;
        this.mapFragment = mapFragment;
        this.fragment = solvotiaFragment;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i4, int i5, int i6, int i7, int i8, int i9, int i10) {
        // The eight ints keep onLayoutChange's order: new left, top, right, bottom, then the old
        // four.
        SolvotiaFragment.onViewLayoutChanged(this.helper, this.mapFragment, this.fragment, view, i, i4, i5, i6, i7, i8, i9, i10);
    }
}
