/*
 * Click listener that passes the held fragment and the clicked view to
 * UserReportLegalFragment.forwardContinueClick each time the view it is attached to is clicked.
 */
package app.userreport.history;

import android.view.View;

import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;

public final class LegalInfoClickListener implements View.OnClickListener {
    public final UserReportLegalFragment fragment;

    public LegalInfoClickListener(UserReportLegalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserReportLegalFragment.forwardContinueClick(fragment, v);
    }
}
