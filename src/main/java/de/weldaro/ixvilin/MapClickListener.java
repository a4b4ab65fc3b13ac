/*
 * Click listener that passes the held main screen binding and the clicked view to
 * SingleTypeAnimationFragment.onUserGuideClick. It keeps no fragment reference.
 */
package de.weldaro.ixvilin;

import android.view.View;

import app.ui.binding.MainScreenBinding;

public final class MapClickListener implements View.OnClickListener {
    public final MainScreenBinding binding;

    public MapClickListener(MainScreenBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        SingleTypeAnimationFragment.onUserGuideClick(this.binding, view);
    }
}
