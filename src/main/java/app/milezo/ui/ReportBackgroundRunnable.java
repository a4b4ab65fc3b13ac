/*
 * Runnable that passes the captured fragment and CrowdsourcingMeldung to
 * MeldungOverlayCallbacks.onMeldungTap when run; the handler lives in MeldungOverlayCallbacks, not
 * in SolvotiaFragment.
 */
package app.milezo.ui;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

public final class ReportBackgroundRunnable implements Runnable {
    public final SolvotiaFragment owner;
    public final CrowdsourcingMeldung report;

    public ReportBackgroundRunnable(SolvotiaFragment owner, CrowdsourcingMeldung report) {
        this.owner = owner;
        this.report = report;
    }

    @Override
    public final void run() {
        MeldungOverlayCallbacks.onMeldungTap(owner, report);
    }
}
