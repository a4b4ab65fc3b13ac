/*
 * Click listener that forwards every click to UserReportPublishFragment2.onTimeClicked with the
 * held fragment and the clicked view.
 */
package app.userreport.history;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final UserReportPublishFragment2 fragment;

    public CloseClickListener(UserReportPublishFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserReportPublishFragment2.onTimeClicked(fragment, v);
    }
}
