/*
 * Passes image task load errors to StationWarningFragment.showError with the exception unchanged.
 */
package app.station;

import app.loader.ImageTask;

public final class StationWarningErrorListener implements ImageTask.ErrorListener {
    public final StationWarningFragment fragment;

    public StationWarningErrorListener(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception exception) {
        fragment.showError(exception);
    }
}
