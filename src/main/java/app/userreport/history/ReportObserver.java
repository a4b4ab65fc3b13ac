package app.userreport.history;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

/**
 * Observer that focuses the emitted report on the map screen.
 */
public final class ReportObserver implements androidx.lifecycle.F_2 {
    public final CrowdsourcingFragment fragment;

    public ReportObserver(CrowdsourcingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void b(Object value) {
        CrowdsourcingFragment.forwardFocusReport(fragment, (CrowdsourcingMeldung) value);
    }
}
