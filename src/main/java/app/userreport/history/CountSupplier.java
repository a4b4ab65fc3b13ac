package app.userreport.history;

/**
 * Lazy supplier: each call asks the fragment for its database.
 */
public final class CountSupplier implements F7.a_2 {
    public final UserReportPublishFragment2 fragment;

    public CountSupplier(UserReportPublishFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return UserReportPublishFragment2.getDatabase(fragment);
    }
}
