/*
 * ImageTask error listener that passes each load exception, together with the held
 * BinnenseeWarningsFragment, to the static BinnenseeWarningsFragment.handleLoadError.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class NowcastErrorCallback implements ImageTask.ErrorListener {
    public final BinnenseeWarningsFragment owner;

    public NowcastErrorCallback(BinnenseeWarningsFragment binnenseeWarningsFragment) {
        this.owner = binnenseeWarningsFragment;
    }

    @Override
    public final void onError(Exception exc) {
        BinnenseeWarningsFragment.handleLoadError(this.owner, exc);
    }
}
