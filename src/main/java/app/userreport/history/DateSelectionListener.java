package app.userreport.history;

/**
 * Adapts the date picker's positive selection to the generic callback.
 */
public final class DateSelectionListener implements com.google.android.material.datepicker.l_2 {
    public final F7.l_2 callback;

    public DateSelectionListener(F7.l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object value) {
        UserReportPublishFragment2.runCallback(callback, value);
    }
}
