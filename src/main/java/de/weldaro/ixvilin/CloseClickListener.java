/*
 * Click listener for the settings dialog's close view; each click calls
 * LayerSettingsDialogFragment.onCloseClick, which dismisses the dialog.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final LayerSettingsDialogFragment fragment;

    public CloseClickListener(LayerSettingsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LayerSettingsDialogFragment.onCloseClick(this.fragment, view);
    }
}
