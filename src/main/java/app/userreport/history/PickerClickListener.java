/*
 * Click listener holding a MaterialTimePicker and the publish fragment; a click passes the picker,
 * the fragment and the clicked view to UserReportPublishFragment2.onTimeSelected, so the handler
 * receives the picker instance the listener was built with.
 */
package app.userreport.history;

import com.google.android.material.timepicker.MaterialTimePicker;
import android.view.View;

public final class PickerClickListener implements View.OnClickListener {
    public final MaterialTimePicker picker;
    public final UserReportPublishFragment2 owner;

    public PickerClickListener(MaterialTimePicker picker, UserReportPublishFragment2 owner) {
        this.picker = picker;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        UserReportPublishFragment2.onTimeSelected(picker, owner, view);
    }
}
