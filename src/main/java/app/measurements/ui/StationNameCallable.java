package app.measurements.ui;

/**
 * Marks the receiver's semantics as hidden from accessibility services.
 */
public final class StationNameCallable implements F7.l_2 {
    @Override
    public final Object n(Object receiver) {
        return MeasurementStationCardKt.hideFromAccessibility((u0.x_2) receiver);
    }
}
