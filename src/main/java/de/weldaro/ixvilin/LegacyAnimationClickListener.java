/*
 * Click listener that forwards each click and its view to
 * LegacyAnimationFragment.dispatchResetToNow for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyAnimationClickListener implements View.OnClickListener {
    public final LegacyAnimationFragment fragment;

    public LegacyAnimationClickListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegacyAnimationFragment.dispatchResetToNow(this.fragment, view);
    }
}
