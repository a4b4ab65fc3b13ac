package app.measurements.ui;

/**
 * Supplies the card's empty action.
 */
public final class ComposableEmptyCallable implements F7.a_2 {
    @Override
    public final Object c() {
        return MeasurementStationCardKt.noOpAction();
    }
}
