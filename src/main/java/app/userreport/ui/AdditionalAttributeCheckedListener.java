/*
 * Forwards check changes of one additional-attribute radio button to the adapter's static handler.
 * It carries the row item and the attribute that button was built for, so the handler knows which
 * option changed.
 */
package app.userreport.ui;

import android.widget.CompoundButton;

import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportAdditionalAttributeRadioItem;

public final class AdditionalAttributeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final UserReportAdditionalAttributeRadioItem item;
    public final UserReportTypeAdditionalAttribute attribute;

    public AdditionalAttributeCheckedListener(UserReportAdditionalAttributeRadioItem item, UserReportTypeAdditionalAttribute attribute) {
        this.item = item;
        this.attribute = attribute;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The handler acts only when isChecked is true, so unchecks of this button are dropped
        // there.
        UserReportDetailAdapter.AdditionalAttributeViewHolder.onAdditionalAttributeChecked(item, attribute, buttonView, isChecked);
    }
}
