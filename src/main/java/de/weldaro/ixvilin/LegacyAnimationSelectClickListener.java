/*
 * Click listener that forwards each click and its view to
 * LegacyAnimationFragment.dispatchTemperatureToggle for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyAnimationSelectClickListener implements View.OnClickListener {
    public final LegacyAnimationFragment fragment;

    public LegacyAnimationSelectClickListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegacyAnimationFragment.dispatchTemperatureToggle(this.fragment, view);
    }
}
