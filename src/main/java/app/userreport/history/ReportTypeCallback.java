/*
 * Implements ReportTypeListener by passing each selected UserReportType, with the fragment, to
 * UserReportPublishFragment.onReportTypeChosen, which resets the view model and opens the
 * attributes step.
 */
package app.userreport.history;

import de.weldaro.ixvilin.controller.userreport.UserReportType;

public final class ReportTypeCallback implements UserReportPublishFragment.ReportTypeListener {
    public final UserReportPublishFragment owner;

    public ReportTypeCallback(UserReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTypeSelected(UserReportType type) {
        UserReportPublishFragment.onReportTypeChosen(owner, type);
    }
}
