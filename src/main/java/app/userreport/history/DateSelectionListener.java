package app.userreport.history;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the date picker's positive selection to the generic callback.
 */
public final class DateSelectionListener implements com.google.android.material.datepicker.l_2 {
    public final Function1 callback;

    public DateSelectionListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object value) {
        UserReportPublishFragment2.runCallback(callback, value);
    }
}
