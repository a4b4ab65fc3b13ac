/*
 * Passes image task load errors to PollenWarningFragment.showError unchanged, so the fragment
 * decides how the failure is shown.
 */
package app.station;

import app.loader.ImageTask;

public final class ExceptionCallback implements ImageTask.ErrorListener {
    public final PollenWarningFragment fragment;

    public ExceptionCallback(PollenWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception exception) {
        fragment.showError(exception);
    }
}
