/*
 * Dialog button listener that forwards the dialog and the pressed button's which code to
 * PegelFeatureFragment.openWebsiteConfirmCallback for the fragment given at construction. It adds
 * no logic of its own.
 */
package de.weldaro.ixvilin;

import android.content.DialogInterface;

public final class PegelDialogClickListener implements DialogInterface.OnClickListener {
    public final PegelFeatureFragment fragment;

    public PegelDialogClickListener(PegelFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PegelFeatureFragment.openWebsiteConfirmCallback(this.fragment, dialog, which);
    }
}
