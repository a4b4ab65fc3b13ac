package app.milezo.ui;

import kotlin.jvm.functions.Function1;
import com.google.android.material.datepicker.l_2;

/**
 * Adapts the date picker's callback to the Function1 handler given in the constructor.
 */
public final class DateSelectForwarder implements l_2 {
    public final Function1 handler;

    public DateSelectForwarder(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void a(Object value) {
        SolvotiaReportPublishFragment.notifyConsumer(handler, value);
    }
}
