package app.milezo.ui;

import kotlin.jvm.functions.Function1;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

/**
 * Adapts the date picker's callback to the Function1 handler given in the constructor.
 */
public final class DateSelectForwarder implements MaterialPickerOnPositiveButtonClickListener {
    public final Function1 handler;

    public DateSelectForwarder(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void onPositiveButtonClick(Object value) {
        handler.invoke(value);
    }
}
