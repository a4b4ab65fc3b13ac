/*
 * An ImageTask error listener that holds one WarnmonitorFragment and, on each error, passes that
 * fragment and the exception to the static WarnmonitorFragment.forwardClustersError.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

/**
 * Routes cluster load errors to the fragment.
 */
public final class ClustersErrorCallback implements ImageTask.ErrorListener {
    public final WarnmonitorFragment fragment;

    public ClustersErrorCallback(WarnmonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception exc) {
        WarnmonitorFragment.forwardClustersError(this.fragment, exc);
    }
}
