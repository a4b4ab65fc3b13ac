package app.measurements.ui;

/**
 * Sets the station name as semantics text on the receiver.
 */
public final class StationNameFunction implements F7.l_2 {
    public final String stationName;

    public StationNameFunction(String stationName) {
        this.stationName = stationName;
    }

    @Override
    public final Object n(Object receiver) {
        return MeasurementStationCardKt.semanticsText(this.stationName, (u0.x_2) receiver);
    }
}
