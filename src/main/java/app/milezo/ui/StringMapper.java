/*
 * Kotlin Function1 that casts its argument to String, passes it to the held fragment's
 * onCustomStageEntered, and returns Unit.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function1;

public final class StringMapper implements Function1 {
    public final PhaenoReportMapFragment owner;

    public StringMapper(PhaenoReportMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        owner.onCustomStageEntered((String) value);
        return kotlin.Unit.INSTANCE;
    }
}
