package de.weldaro.ixvilin;

import android.view.View;

/**
 * Forwards reset-button clicks to the fragment.
 */
public final class ClickListenerA4 implements View.OnClickListener {
    public final WarnmonitorFragment fragment;

    public ClickListenerA4(WarnmonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WarnmonitorFragment.handleResetClick(this.fragment, view);
    }
}
