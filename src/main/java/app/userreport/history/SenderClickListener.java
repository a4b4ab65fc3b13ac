/*
 * Passes each click on its view, with the held publish fragment, to
 * UserReportPublishFragment2.onSendClick.
 */
package app.userreport.history;

import android.view.View;

public final class SenderClickListener implements View.OnClickListener {
    public final UserReportPublishFragment2 owner;

    public SenderClickListener(UserReportPublishFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        UserReportPublishFragment2.onSendClick(owner, view);
    }
}
