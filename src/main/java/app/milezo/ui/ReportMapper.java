package app.milezo.ui;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

/**
 * Casts the selected value to a report and hands it to the fragment.
 */
public final class ReportMapper implements F7.l_2 {
    public final SolvotiaFragment owner;

    public ReportMapper(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        return SolvotiaFragment.onMeldungSelect(owner, (CrowdsourcingMeldung) value);
    }
}
