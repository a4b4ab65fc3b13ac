/*
 * Error listener that forwards the exception of a failed load to
 * AbstractAnimationFragment.forwardError for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class OverviewErrorCallback implements ImageTask.ErrorListener {
    public final AbstractAnimationFragment fragment;

    public OverviewErrorCallback(AbstractAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception exc) {
        AbstractAnimationFragment.forwardError(this.fragment, exc);
    }
}
