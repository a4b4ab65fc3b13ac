/*
 * Passes the held scroller screen binding and the clicked view to
 * TheNewAnimationFragment.onControlsContainerClick; it keeps only the binding, no fragment.
 */
package de.weldaro.ixvilin;

import android.view.View;

import app.ui.binding.ScrollerScreenBinding;

public final class TheNewClickListener2 implements View.OnClickListener {
    public final ScrollerScreenBinding binding;

    public TheNewClickListener2(ScrollerScreenBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        TheNewAnimationFragment.onControlsContainerClick(this.binding, view);
    }
}
