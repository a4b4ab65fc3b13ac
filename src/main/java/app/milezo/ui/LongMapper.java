package app.milezo.ui;

/**
 * The value is cast to Long before it is passed to the date handler.
 */
public final class LongMapper implements F7.l_2 {
    public final SolvotiaReportPublishFragment owner;

    public LongMapper(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        return SolvotiaReportPublishFragment.onDateSelected(owner, (Long) value);
    }
}
