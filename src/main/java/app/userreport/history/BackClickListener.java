/*
 * Forwards each click on the view it is attached to, with the held fragment, to
 * UserReportPublishFragment2.onDateClicked.
 */
package app.userreport.history;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final UserReportPublishFragment2 fragment;

    public BackClickListener(UserReportPublishFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserReportPublishFragment2.onDateClicked(fragment, v);
    }
}
