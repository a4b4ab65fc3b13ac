/*
 * Click listener that forwards each click and its view to UserReportPublishFragment2.onHelpClicked
 * for the held fragment.
 */
package app.userreport.history;

import android.view.View;

public final class HelpClickListener implements View.OnClickListener {
    public final UserReportPublishFragment2 fragment;

    public HelpClickListener(UserReportPublishFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserReportPublishFragment2.onHelpClicked(fragment, v);
    }
}
