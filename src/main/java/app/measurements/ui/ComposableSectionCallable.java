package app.measurements.ui;

/**
 * Supplies the card's empty default action.
 */
public final class ComposableSectionCallable implements F7.a_2 {
    @Override
    public final Object c() {
        return AddMeasurementStationDefaultCardKt.noOp();
    }
}
