package app.station;

import app.loader.ImageTask;
import app.loader.LoadResult;
import de.weldaro.ixvilin.shared.graphs.StationWarning;

/**
 * Delivers a loaded StationWarning and its load result to the station warning fragment; the casts
 * assume these types.
 */
public final class WarningCallbackV implements ImageTask.ResultListener {
    public final StationWarningFragment fragment;

    public WarningCallbackV(StationWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object stationWarning, Object result) {
        fragment.showWarnings((StationWarning) stationWarning, (LoadResult) result);
    }
}
