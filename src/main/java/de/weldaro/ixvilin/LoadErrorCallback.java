/*
 * Error listener for an image task that passes any exception to
 * WarnmonitorFragment.handleNowcastError for the captured fragment.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class LoadErrorCallback implements ImageTask.ErrorListener {
    public final WarnmonitorFragment fragment;

    public LoadErrorCallback(WarnmonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception exc) {
        WarnmonitorFragment.handleNowcastError(this.fragment, exc);
    }
}
