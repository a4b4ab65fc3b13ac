/*
 * Ignores which view was clicked and simply asks the held PegelFeatureFragment to show its confirm
 * dialog.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class PegelToolbarClickListener implements View.OnClickListener {
    public final PegelFeatureFragment fragment;

    public PegelToolbarClickListener(PegelFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showConfirmDialog();
    }
}
