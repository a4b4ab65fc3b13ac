/*
 * Hands each load exception, together with the MeasurementStationLoader captured at construction,
 * to the static MeasurementStationLoader.onError.
 */
package app.loader2;

import app.loader.ImageTask;

// Error callback relaying to MeasurementStationLoader.onError.
public final class LoadErrorListener implements ImageTask.ErrorListener {
    public final MeasurementStationLoader owner;

    public LoadErrorListener(MeasurementStationLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception exception) {
        MeasurementStationLoader.onError(this.owner, exception);
    }
}
