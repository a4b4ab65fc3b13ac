/*
 * Success listener for an image task. It casts the two results to StationWarning and LoadResult
 * and passes them to PollenWarningFragment.showWarnings; other types throw ClassCastException.
 */
package app.station;

import app.loader.ImageTask;
import app.loader.LoadResult;
import de.weldaro.ixvilin.shared.graphs.StationWarning;

public final class StationWarningCallback implements ImageTask.ResultListener {
    public final PollenWarningFragment fragment;

    public StationWarningCallback(PollenWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object stationWarning, Object result) {
        fragment.showWarnings((StationWarning) stationWarning, (LoadResult) result);
    }
}
