/*
 * Turns each click into a call to the held fragment's onDateClicked; the clicked view itself is
 * not passed on.
 */
package app.milezo.ui;

import android.view.View;

public final class DateTextClickForwarder implements View.OnClickListener {
    public final SolvotiaReportPublishFragment owner;

    public DateTextClickForwarder(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onDateClicked();
    }
}
