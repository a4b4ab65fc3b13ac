/*
 * Click listener bound to one timestamp; a click calls the dialog's onDeleteClick with that
 * timestamp and the clicked view, the value being fixed when the listener is made.
 */
package app.userreport.history;

import android.view.View;

public final class TimestampClickListener implements View.OnClickListener {
    public final long timestamp;
    public final UserReportDeleteDialog owner;

    public TimestampClickListener(long timestamp, UserReportDeleteDialog owner) {
        this.timestamp = timestamp;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onDeleteClick(timestamp, view);
    }
}
