/*
 * Adapts an image task's untyped success callback for MeasurementStationLoader. It casts the
 * result to MeasurementStationOverviewResponse and the second argument to LoadResult, then passes
 * both on with the WeatherStation captured at construction.
 */
package app.loader2;

import app.loader.ImageTask;
import app.loader.LoadResult;
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse;
import de.weldaro.ixvilin.shared.map.WeatherStation;

// Success callback relaying to MeasurementStationLoader.onStationLoaded.
public final class StationLoadCallback implements ImageTask.ResultListener {
    public final MeasurementStationLoader owner;
    public final WeatherStation station;

    public StationLoadCallback(MeasurementStationLoader owner, WeatherStation station) {
        this.owner = owner;
        this.station = station;
    }

    @Override
    public void onSuccess(final Object result, Object loadResult) {
        MeasurementStationLoader.onStationLoaded(this.owner, this.station, (MeasurementStationOverviewResponse) result, (LoadResult) loadResult);
    }
}
