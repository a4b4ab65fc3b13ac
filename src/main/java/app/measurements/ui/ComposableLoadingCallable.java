package app.measurements.ui;

/**
 * Supplies the card's simple empty action.
 */
public final class ComposableLoadingCallable implements F7.a_2 {
    @Override
    public final Object c() {
        return MeasurementStationCardKt.noOpSimple();
    }
}
