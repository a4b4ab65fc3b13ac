/*
 * Passes each load exception to the captured StationWarningFragment's showError. That method keeps
 * loading shown on a cache miss and otherwise shows the error view.
 */
package app.obrato;

import app.loader.ImageTask;

// Error callback relaying to StationWarningFragment.showError.
public final class StationErrorListener implements ImageTask.ErrorListener {
    public final StationWarningFragment owner;

    public StationErrorListener(StationWarningFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception exception) {
        this.owner.showError(exception);
    }
}
