/*
 * An image-task error listener that hands each load exception to
 * WarnmonitorFragment.forwardRadarError for the fragment it holds.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class LoadFailureCallback implements ImageTask.ErrorListener {
    public final WarnmonitorFragment outer;

    public LoadFailureCallback(WarnmonitorFragment outer) {
        this.outer = outer;
    }

    @Override
    public final void onError(Exception error) {
        WarnmonitorFragment.forwardRadarError(this.outer, error);
    }
}
