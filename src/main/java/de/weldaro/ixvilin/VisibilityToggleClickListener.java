/*
 * Click listener that passes both the warning monitor fragment it was built with and the clicked
 * view to that fragment's static visibility toggle handler.
 */
package de.weldaro.ixvilin;

import android.view.View;

/**
 * Forwards visibility toggle clicks to the fragment.
 */
public final class VisibilityToggleClickListener implements View.OnClickListener {
    public final WarnmonitorFragment fragment;

    public VisibilityToggleClickListener(WarnmonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WarnmonitorFragment.handleVisibilityToggle(this.fragment, view);
    }
}
