/*
 * An image-task error listener that hands each load exception to
 * WarnmonitorFragment.forwardLightningError for the fragment it holds.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class LightningErrorCallback implements ImageTask.ErrorListener {
    public final WarnmonitorFragment outer;

    public LightningErrorCallback(WarnmonitorFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final void onError(Exception error) {
        WarnmonitorFragment.forwardLightningError(this.outer, error);
    }
}
