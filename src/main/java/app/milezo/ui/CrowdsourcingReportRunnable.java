/*
 * Runnable that, when run, calls SolvotiaFragment.onZoomMeldung with the fragment and the
 * CrowdsourcingMeldung captured at construction.
 */
package app.milezo.ui;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

public final class CrowdsourcingReportRunnable implements Runnable {
    public final SolvotiaFragment owner;
    /**
     * Final, so every run of this runnable passes the same report, even if the caller's data has
     * changed since.
     */
    public final CrowdsourcingMeldung report;

    public CrowdsourcingReportRunnable(SolvotiaFragment owner, CrowdsourcingMeldung report) {
        this.owner = owner;
        this.report = report;
    }

    @Override
    public final void run() {
        SolvotiaFragment.onZoomMeldung(owner, report);
    }
}
