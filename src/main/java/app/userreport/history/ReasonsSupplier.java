package app.userreport.history;

/**
 * Lazy supplier: each call asks the fragment for its storage manager.
 */
public final class ReasonsSupplier implements F7.a_2 {
    public final UserReportPublishFragment2 fragment;

    public ReasonsSupplier(UserReportPublishFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        return UserReportPublishFragment2.getStorageManagerRef(fragment);
    }
}
