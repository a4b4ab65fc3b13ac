/*
 * Click listener that forwards each click and its view to
 * LegacyAnimationFragment.dispatchStationOptionClick for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyAnimationEditClickListener implements View.OnClickListener {
    public final LegacyAnimationFragment fragment;

    public LegacyAnimationEditClickListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegacyAnimationFragment.dispatchStationOptionClick(this.fragment, view);
    }
}
