/*
 * Click listener that keeps its AssetTextFragment and forwards each click to dispatchCloseClick,
 * which dismisses the dialog.
 */
package de.weldaro.ixvilin.views;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final AssetTextFragment fragment;

    public CloseClickListener(AssetTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AssetTextFragment.dispatchCloseClick(this.fragment, view);
    }
}
