/*
 * Passes ImageTask load errors, with their exception, to AbstractWarnMapFragment.onLoadError for
 * the fragment captured when the listener was made.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class WarnMapFailureListener implements ImageTask.ErrorListener {
    public final AbstractWarnMapFragment fragment;

    public WarnMapFailureListener(AbstractWarnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception e) {
        AbstractWarnMapFragment.onLoadError(this.fragment, e);
    }
}
