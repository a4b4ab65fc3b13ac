/*
 * Click listener that passes the held fragment and the clicked view to
 * UserReportLegalFragment.forwardTermsClick on every click; it keeps no other state.
 */
package app.userreport.history;

import android.view.View;

import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;

public final class LegalNextClickListener implements View.OnClickListener {
    public final UserReportLegalFragment fragment;

    public LegalNextClickListener(UserReportLegalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserReportLegalFragment.forwardTermsClick(fragment, v);
    }
}
