/*
 * Kotlin two-argument function that casts its arguments to a String key and a Bundle and returns
 * whatever UserReportInformationFragment.handleSearchResult returns for the held fragment.
 */
package app.userreport.history;

import kotlin.jvm.functions.Function2;
import android.os.Bundle;

public final class BundleResultFunction implements Function2 {
    public final UserReportInformationFragment fragment;

    public BundleResultFunction(UserReportInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object requestKey, Object result) {
        return UserReportInformationFragment.handleSearchResult(fragment, (String) requestKey, (Bundle) result);
    }
}
