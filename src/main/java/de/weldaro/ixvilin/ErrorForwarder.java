/*
 * Error listener that hands the exception of a failed ImageTask load straight to showError on the
 * captured fragment.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class ErrorForwarder implements ImageTask.ErrorListener {
    public final RoadWeatherFragment fragment;

    public ErrorForwarder(RoadWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception exc) {
        this.fragment.showError(exc);
    }
}
