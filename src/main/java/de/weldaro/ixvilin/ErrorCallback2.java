/*
 * Error listener for an ImageTask that forwards each reported exception, with the captured
 * HomescreenFragment, to HomescreenFragment.onLocationError.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class ErrorCallback2 implements ImageTask.ErrorListener {
    public final HomescreenFragment owner;

    public ErrorCallback2(HomescreenFragment value) {
        this.owner = value;
    }

    @Override
    public final void onError(Exception exc) {
        HomescreenFragment.onLocationError(this.owner, exc);
    }
}
