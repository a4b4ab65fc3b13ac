/*
 * Kotlin no-argument function that returns, on each call, the value of
 * UserReportPublishFragment2.getDatabase for the held fragment.
 */
package app.userreport.history;

import kotlin.jvm.functions.Function0;

public final class CountSupplier implements Function0 {
    public final UserReportPublishFragment2 fragment;

    public CountSupplier(UserReportPublishFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return UserReportPublishFragment2.getDatabase(fragment);
    }
}
