/*
 * Observer that casts each emitted value to CrowdsourcingMeldung and forwards it to
 * CrowdsourcingFragment.forwardFocusReport; a value of another type fails with ClassCastException.
 */
package app.userreport.history;

import androidx.lifecycle.Observer;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

public final class ReportObserver implements Observer {
    public final CrowdsourcingFragment fragment;

    public ReportObserver(CrowdsourcingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        CrowdsourcingFragment.forwardFocusReport(fragment, (CrowdsourcingMeldung) value);
    }
}
