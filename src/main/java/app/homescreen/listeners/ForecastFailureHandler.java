/*
 * Error callback for an ImageTask that pairs the HomescreenAdapter with the HomescreenFragment
 * given at construction. Every reported exception is handed, with both references, to
 * HomescreenAdapter.handleForecastFailure without any filtering or wrapping.
 */
package app.homescreen.listeners;

import app.loader.ImageTask;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class ForecastFailureHandler implements ImageTask.ErrorListener {
    public final HomescreenAdapter homescreenAdapter;
    public final HomescreenFragment homeScreenCallback;

    public ForecastFailureHandler(HomescreenAdapter homescreenAdapter, HomescreenFragment homeScreenCallback) {
        this.homescreenAdapter = homescreenAdapter;
        this.homeScreenCallback = homeScreenCallback;
    }

    @Override
    public final void onError(Exception e) {
        HomescreenAdapter.handleForecastFailure(homescreenAdapter, homeScreenCallback, e);
    }
}
