/*
 * Kotlin two-argument function that casts both arguments to String, calls handleImageClick on the
 * held UserReportHistoryFragment and then returns Unit.
 */
package app.userreport.history;

import kotlin.jvm.functions.Function2;

public final class StringPairFunction implements Function2 {
    public final UserReportHistoryFragment fragment;

    public StringPairFunction(UserReportHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object imageUrl, Object thumbnail) {
        fragment.handleImageClick((String) imageUrl, (String) thumbnail);
        return kotlin.Unit.INSTANCE;
    }
}
