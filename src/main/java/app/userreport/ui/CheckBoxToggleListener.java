/*
 * Lets a tap anywhere on a checkbox row flip the captured checkbox, which then fires that
 * checkbox's own check-change listener.
 */
package app.userreport.ui;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxToggleListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        UserReportDetailAdapter.CheckBoxViewHolder.toggleCheckBox(checkBox, v);
    }
}
