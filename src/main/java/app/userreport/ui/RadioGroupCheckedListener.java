/*
 * Attached to the checkbox of a checkbox-with-radio row. Each change of that checkbox is forwarded
 * with the row's radio group and item, so the handler can enable or disable all radios and report
 * the one that is chosen.
 */
package app.userreport.ui;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportCheckboxWithRadioItem;

public final class RadioGroupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioGroup radioGroup;
    public final UserReportCheckboxWithRadioItem item;

    public RadioGroupCheckedListener(RadioGroup radioGroup, UserReportCheckboxWithRadioItem item) {
        this.radioGroup = radioGroup;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserReportDetailAdapter.CheckBoxWithRadioViewHolder.onGroupCheckChanged(radioGroup, item, buttonView, isChecked);
    }
}
