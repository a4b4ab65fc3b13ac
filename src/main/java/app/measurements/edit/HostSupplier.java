/*
 * Supplies the fragment's view-model factory on demand: each get call delegates to the fragment's
 * static bridge, so nothing is resolved until a caller asks.
 */
package app.measurements.edit;

import functions.Supplier2;

public final class HostSupplier implements Supplier2 {
    public final MeasurementStationEditFragment fragment;

    public HostSupplier(MeasurementStationEditFragment measurementStationEditFragment) {
        this.fragment = measurementStationEditFragment;
    }

    @Override
    public final Object get() {
        return MeasurementStationEditFragment.viewModelFactory(this.fragment);
    }
}
