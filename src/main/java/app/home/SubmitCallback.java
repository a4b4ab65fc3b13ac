/*
 * Receives an error from the promo code verification started by InfoFragment.submitReport. It
 * hands the error, with the busy dialog, to onSubmitFailed, which dismisses that dialog and shows
 * an error alert.
 */
package app.home;

import android.app.Dialog;

import app.loader.ImageTask;

public final class SubmitCallback implements ImageTask.ErrorListener {
    public final InfoFragment owner;
    public final Dialog dialog;
    public SubmitCallback(InfoFragment owner, Dialog dialog){
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onError(final Exception exception) {
        InfoFragment.onSubmitFailed(owner, dialog, exception);
    }
}
