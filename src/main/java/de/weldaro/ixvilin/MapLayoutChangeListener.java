package de.weldaro.ixvilin;

import android.view.View;
import app.ui.binding.TabBarBinding;

/**
 * Layout change listener that forwards the new and old bounds, in the order View supplies them,
 * together with both fragments.
 */
public final class MapLayoutChangeListener implements View.OnLayoutChangeListener {
    public final TabBarBinding binding;
    public final MapFragment mapFragment;
    public final GemeindeWarnFragment fragment;

    public MapLayoutChangeListener(TabBarBinding binding, MapFragment mapFragment, GemeindeWarnFragment fragment) {
        this.binding = binding;
        this.mapFragment = mapFragment;
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        GemeindeWarnFragment.onMapLayoutChanged(this.binding, this.mapFragment, this.fragment, view, i, i2, i3, i4, i5, i6, i7, i8);
    }
}
