/*
 * Click listener that forwards each click and its view to
 * LegacyAnimationFragment.dispatchToggleStation for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyAnimationJClickListener implements View.OnClickListener {
    public final LegacyAnimationFragment fragment;

    public LegacyAnimationJClickListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegacyAnimationFragment.dispatchToggleStation(this.fragment, view);
    }
}
