package app.userreport.history;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

/**
 * Runnable that fixes a fragment and one CrowdsourcingMeldung at construction and, when run,
 * passes them to CrowdsourcingFragment.forwardZoomToReport; running it again repeats the call with
 * the same report.
 */
public final class ReportUpdateRunnable implements Runnable {
    public final CrowdsourcingFragment fragment;
    public final CrowdsourcingMeldung report;

    public ReportUpdateRunnable(CrowdsourcingFragment fragment, CrowdsourcingMeldung report) {
        this.fragment = fragment;
        this.report = report;
    }

    @Override
    public final void run() {
        CrowdsourcingFragment.forwardZoomToReport(fragment, report);
    }
}
