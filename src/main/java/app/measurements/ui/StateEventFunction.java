package app.measurements.ui;

/**
 * Applies empty semantics to the receiver.
 */
public final class StateEventFunction implements F7.l_2 {
    @Override
    public final Object n(Object receiver) {
        return MeasurementStationCardKt.semanticsEmpty((u0.x_2) receiver);
    }
}
