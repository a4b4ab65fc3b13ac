/*
 * Kotlin one-argument function that casts its input to Long and returns the result of
 * UserReportPublishFragment2.onDateSelected for the held fragment.
 */
package app.userreport.history;

import kotlin.jvm.functions.Function1;

public final class TimestampMapper implements Function1 {
    public final UserReportPublishFragment2 fragment;

    public TimestampMapper(UserReportPublishFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object input) {
        return UserReportPublishFragment2.onDateSelected(fragment, (Long) input);
    }
}
