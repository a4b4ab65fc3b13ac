/*
 * Click listener that forwards each click and its view to
 * LegacyAnimationFragment.dispatchTemperatureOption for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyAnimationOptionClickListener implements View.OnClickListener {
    public final LegacyAnimationFragment fragment;

    public LegacyAnimationOptionClickListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegacyAnimationFragment.dispatchTemperatureOption(this.fragment, view);
    }
}
