/*
 * Layout change listener that captures a tab bar binding, a map fragment and the warning fragment,
 * and each time the watched view reports a layout change forwards all three, the view and its new
 * and old bounds to GemeindeWarnFragment.onMapLayoutChanged.
 */
package de.weldaro.ixvilin;

import android.view.View;
import app.ui.binding.TabBarBinding;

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
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        GemeindeWarnFragment.onMapLayoutChanged(this.binding, this.mapFragment, this.fragment, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
