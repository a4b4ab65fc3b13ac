/*
 * Function2 that passes a String key, a Bundle and the captured MeasurementsFragment to
 * MeasurementsFragment.saveDetailBundle, and returns that call's result.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function2;
import android.os.Bundle;

public final class DetailBundleCallable implements Function2 {
    public final MeasurementsFragment viewModel;

    public DetailBundleCallable(MeasurementsFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object key, Object bundle) {
        // A key that is not a String, or a value that is not a Bundle, fails the cast with
        // ClassCastException.
        return MeasurementsFragment.saveDetailBundle(this.viewModel, (String) key, (Bundle) bundle);
    }
}
