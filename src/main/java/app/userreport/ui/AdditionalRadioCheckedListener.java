/*
 * Forwards check changes of one radio button inside a checkbox-with-radio row to the adapter,
 * together with that button, its row item and its attribute.
 */
package app.userreport.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportCheckboxWithRadioItem;

public final class AdditionalRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioButton radioButton;
    public final UserReportCheckboxWithRadioItem item;
    public final UserReportTypeAdditionalAttribute finalSelectedAttribute;

    public AdditionalRadioCheckedListener(RadioButton radioButton, UserReportCheckboxWithRadioItem item, UserReportTypeAdditionalAttribute finalSelectedAttribute) {
        this.radioButton = radioButton;
        this.item = item;
        this.finalSelectedAttribute = finalSelectedAttribute;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button itself is passed so the handler can read its enabled state. While the row's
        // checkbox is off, the radios are disabled and their changes are not reported.
        UserReportDetailAdapter.CheckBoxWithRadioViewHolder.onRadioChecked(radioButton, item, finalSelectedAttribute, buttonView, isChecked);
    }
}
