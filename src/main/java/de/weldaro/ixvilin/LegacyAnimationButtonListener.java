/*
 * Click listener that forwards each click and its view to
 * LegacyAnimationFragment.dispatchToggleWind for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyAnimationButtonListener implements View.OnClickListener {
    public final LegacyAnimationFragment fragment;

    public LegacyAnimationButtonListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegacyAnimationFragment.dispatchToggleWind(this.fragment, view);
    }
}
