/*
 * Routes clicks on any view it is set on to LegacyAnimationFragment.onControlClick, passing the
 * held fragment and the clicked view.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyClickListener implements View.OnClickListener {
    public final LegacyAnimationFragment fragment;

    public LegacyClickListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegacyAnimationFragment.onControlClick(this.fragment, view);
    }
}
