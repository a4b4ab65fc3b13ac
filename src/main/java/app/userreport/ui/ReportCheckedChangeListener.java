/*
 * Forwards a checkbox's check changes to the adapter, which reports the item's attribute and the
 * new state to the item's listener.
 */
package app.userreport.ui;

import android.widget.CompoundButton;

import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportCheckboxItem;

public final class ReportCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final UserReportCheckboxItem item;

    public ReportCheckedChangeListener(UserReportCheckboxItem item) {
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserReportDetailAdapter.CheckBoxViewHolder.onCheckChanged(item, buttonView, isChecked);
    }
}
