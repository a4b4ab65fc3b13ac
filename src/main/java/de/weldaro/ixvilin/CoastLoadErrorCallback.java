/*
 * An ImageTask error listener bound to one CoastWarningFragment; each error passes that fragment
 * and the exception to the static CoastWarningFragment.handleLoadFailed.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

/**
 * Routes coast warning load failures to the fragment.
 */
public final class CoastLoadErrorCallback implements ImageTask.ErrorListener {
    public final CoastWarningFragment fragment;

    public CoastLoadErrorCallback(CoastWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception exc) {
        CoastWarningFragment.handleLoadFailed(this.fragment, exc);
    }
}
