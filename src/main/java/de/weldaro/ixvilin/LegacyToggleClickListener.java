/*
 * Sends clicks on the view it is attached to to LegacyAnimationFragment.onToggleClick, along with
 * the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyToggleClickListener implements View.OnClickListener {
    public final LegacyAnimationFragment fragment;

    public LegacyToggleClickListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegacyAnimationFragment.onToggleClick(this.fragment, view);
    }
}
