package de.weldaro.ixvilin;

import android.view.View;

/**
 * Forwards visibility toggle clicks to the fragment.
 */
public final class ClickListenerC4 implements View.OnClickListener {
    public final WarnmonitorFragment fragment;

    public ClickListenerC4(WarnmonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WarnmonitorFragment.handleVisibilityToggle(this.fragment, view);
    }
}
