/*
 * Forwards check changes of one radio button in a report-type row to the adapter, bound to the row
 * item and to the type attribute that button stands for. Only a change to checked leads to a type
 * selection, so unchecking the previous button is ignored.
 */
package app.userreport.ui;

import android.widget.CompoundButton;

import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportTypeRadioItem;

public final class RadioAttributeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final UserReportTypeRadioItem item;
    public final UserReportTypeAttribute attribute;

    public RadioAttributeCheckedListener(UserReportTypeRadioItem item, UserReportTypeAttribute attribute) {
        this.item = item;
        this.attribute = attribute;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserReportDetailAdapter.RadioButtonViewHolder.onAttributeChecked(item, attribute, buttonView, isChecked);
    }
}
