/*
 * Kotlin Function1 that casts its argument to Long and returns
 * SolvotiaReportPublishFragment.onDateSelected's result for the held fragment.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function1;

public final class LongMapper implements Function1 {
    public final SolvotiaReportPublishFragment owner;

    public LongMapper(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        return SolvotiaReportPublishFragment.onDateSelected(owner, (Long) value);
    }
}
