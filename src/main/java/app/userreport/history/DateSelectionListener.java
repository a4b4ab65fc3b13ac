/*
 * Material date picker positive-button listener that hands the picker's selection, still an Object
 * with no cast here, together with the held callback to UserReportPublishFragment2.runCallback.
 */
package app.userreport.history;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import kotlin.jvm.functions.Function1;

public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener {
    public final Function1 callback;

    public DateSelectionListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onPositiveButtonClick(Object value) {
        UserReportPublishFragment2.runCallback(callback, value);
    }
}
