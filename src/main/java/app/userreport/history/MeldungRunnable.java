/*
 * Runnable that binds one CrowdsourcingMeldung to a CrowdsourcingMapCallbacks instance and, when
 * run, passes both to CrowdsourcingMapCallbacks.forwardShowReportOnMap; the report shown is the
 * one captured at construction.
 */
package app.userreport.history;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

public final class MeldungRunnable implements Runnable {
    public final CrowdsourcingFragment.CrowdsourcingMapCallbacks owner;
    public final CrowdsourcingMeldung meldung;

    public MeldungRunnable(CrowdsourcingFragment.CrowdsourcingMapCallbacks owner, CrowdsourcingMeldung meldung) {
        this.owner = owner;
        this.meldung = meldung;
    }

    @Override
    public final void run() {
        CrowdsourcingFragment.CrowdsourcingMapCallbacks.forwardShowReportOnMap(owner, meldung);
    }
}
