/*
 * Success listener for an image task. It casts the two results to StationWarning and LoadResult
 * and passes them to StationWarningFragment.showWarnings; other types throw ClassCastException.
 */
package app.station;

import app.loader.ImageTask;
import app.loader.LoadResult;
import de.weldaro.ixvilin.shared.graphs.StationWarning;

public final class StationWarningResultListener implements ImageTask.ResultListener {
    public final StationWarningFragment fragment;

    public StationWarningResultListener(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object stationWarning, Object result) {
        fragment.showWarnings((StationWarning) stationWarning, (LoadResult) result);
    }
}
