package app.userreport.history;

/**
 * Opens an image; both arguments are cast to String, so callers must pass strings.
 */
public final class StringPairFunction implements F7.p_2 {
    public final UserReportHistoryFragment fragment;

    public StringPairFunction(UserReportHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object imageUrl, Object thumbnail) {
        return UserReportHistoryFragment.handleImageClickStatic(fragment, (String) imageUrl, (String) thumbnail);
    }
}
