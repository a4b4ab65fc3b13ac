package de.weldaro.ixvilin;

import app.loader.ImageTask;

/**
 * Forwards image load errors to the forest fire fragment via its onOverviewError handler.
 */
public final class WaldbrandErrorCallback implements ImageTask.ErrorCallback {
    public final NaturgefahrenWaldbrandFragment fragment;

    public WaldbrandErrorCallback(NaturgefahrenWaldbrandFragment naturgefahrenWaldbrandFragment) {
        super();
        this.fragment = naturgefahrenWaldbrandFragment;
    }

    @Override
    public final void onError(Exception exc) {
        this.fragment.onOverviewError(exc);
    }
}
