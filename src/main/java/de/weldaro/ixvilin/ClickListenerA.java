/*
 * Sends clicks to ProductIntroFragment.forwardToData, passing along the captured fragment and the
 * clicked view.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class ClickListenerA implements View.OnClickListener {
    public final ProductIntroFragment fragment;

    public ClickListenerA(ProductIntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProductIntroFragment.forwardToData(this.fragment, view);
    }
}
