/*
 * Makes a click on a container view flip the captured checkbox, through the checkbox-with-radio
 * holder's handler.
 */
package app.userreport.ui;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxClickListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        UserReportDetailAdapter.CheckBoxWithRadioViewHolder.toggleBoxFromClick(checkBox, v);
    }
}
