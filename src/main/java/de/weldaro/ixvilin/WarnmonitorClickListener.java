/*
 * Closes the popup of the stored PegelFeatureFragment on every click, whichever view was clicked.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class WarnmonitorClickListener implements View.OnClickListener {
    public final PegelFeatureFragment fragment;

    public WarnmonitorClickListener(PegelFeatureFragment pegelFeatureFragment) {
        this.fragment = pegelFeatureFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closePopup();
    }
}
