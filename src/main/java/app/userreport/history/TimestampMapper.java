package app.userreport.history;

/**
 * Passes a picked date as a Long to the fragment and returns its result.
 */
public final class TimestampMapper implements F7.l_2 {
    public final UserReportPublishFragment2 fragment;

    public TimestampMapper(UserReportPublishFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object n(Object input) {
        return UserReportPublishFragment2.onDateSelected(fragment, (Long) input);
    }
}
