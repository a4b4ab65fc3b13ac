/*
 * Click listener bound to one CrowdsourcingMeldung; each click passes that report, the held
 * fragment and the clicked view, in that order, to SolvotiaFragment.onDetailClick.
 */
package app.milezo.ui;

import android.view.View;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

public final class ReportViewClickForwarder implements View.OnClickListener {
    public final CrowdsourcingMeldung report;
    public final SolvotiaFragment owner;

    public ReportViewClickForwarder(CrowdsourcingMeldung report, SolvotiaFragment owner) {
        this.report = report;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SolvotiaFragment.onDetailClick(report, owner, view);
    }
}
