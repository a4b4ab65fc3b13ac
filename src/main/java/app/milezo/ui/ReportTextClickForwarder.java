/*
 * Click listener bound to one CrowdsourcingMeldung and one text string.
 */
package app.milezo.ui;

import android.view.View;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

public final class ReportTextClickForwarder implements View.OnClickListener {
    public final CrowdsourcingMeldung report;
    public final String text;
    public final SolvotiaFragment owner;

    public ReportTextClickForwarder(CrowdsourcingMeldung report, String text, SolvotiaFragment owner) {
        this.report = report;
        this.text = text;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Each click passes the report, the text, the fragment and the clicked view, in that
        // order, to SolvotiaFragment.onMeldungActionClick.
        SolvotiaFragment.onMeldungActionClick(report, text, owner, view);
    }
}
