/*
 * Function2 that casts two arguments to String and passes them with the captured
 * MeasurementsFragment to MeasurementsFragment.handleStringPair.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function2;

public final class StringPairHandlerLambda implements Function2 {
    public final MeasurementsFragment handler;

    public StringPairHandlerLambda(MeasurementsFragment handler) {
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return MeasurementsFragment.handleStringPair(this.handler, (String) first, (String) second);
    }
}
