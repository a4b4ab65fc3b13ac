/*
 * Adapts a two-argument function callback to the fragment's result handler. The first argument is
 * cast to the String request key and the second to a Bundle before both are forwarded.
 */
package app.measurements.edit;

import functions.Function22;

import android.os.Bundle;

public final class BundleInvoker implements Function22 {
    public final MeasurementStationEditFragment fragment;

    public BundleInvoker(MeasurementStationEditFragment measurementStationEditFragment) {
        this.fragment = measurementStationEditFragment;
    }

    @Override
    public final Object invoke(Object requestKey, Object result) {
        return MeasurementStationEditFragment.handleFragmentResultBridge(this.fragment, (String) requestKey, (Bundle) result);
    }
}
