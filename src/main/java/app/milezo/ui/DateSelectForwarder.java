package app.milezo.ui;

import com.google.android.material.datepicker.l_2;

/**
 * Adapts the date picker's callback to the F7.l_2 handler given in the constructor.
 */
public final class DateSelectForwarder implements l_2 {
    public final F7.l_2 handler;

    public DateSelectForwarder(F7.l_2 handler) {
        this.handler = handler;
    }

    @Override
    public final void a(Object value) {
        SolvotiaReportPublishFragment.notifyConsumer(handler, value);
    }
}
