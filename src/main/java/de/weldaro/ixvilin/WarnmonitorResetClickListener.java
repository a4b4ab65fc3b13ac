/*
 * Click listener that hands its warning monitor fragment and the clicked view to the fragment's
 * static reset handler, which decides what the reset does.
 */
package de.weldaro.ixvilin;

import android.view.View;

/**
 * Forwards reset-button clicks to the fragment.
 */
public final class WarnmonitorResetClickListener implements View.OnClickListener {
    public final WarnmonitorFragment fragment;

    public WarnmonitorResetClickListener(WarnmonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WarnmonitorFragment.handleResetClick(this.fragment, view);
    }
}
