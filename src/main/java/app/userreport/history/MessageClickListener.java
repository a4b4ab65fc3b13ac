/*
 * Click listener fixed to one CrowdsourcingMeldung and a label string; a click passes those, the
 * owning fragment and the clicked view to CrowdsourcingFragment.forwardOpenReportDialog, so each
 * instance serves a single report.
 */
package app.userreport.history;

import android.view.View;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

public final class MessageClickListener implements View.OnClickListener {
    public final CrowdsourcingFragment owner;
    public final CrowdsourcingMeldung message;
    public final String label;

    public MessageClickListener(CrowdsourcingFragment owner, CrowdsourcingMeldung message, String label) {
        this.owner = owner;
        this.message = message;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        CrowdsourcingFragment.forwardOpenReportDialog(owner, message, label, view);
    }
}
