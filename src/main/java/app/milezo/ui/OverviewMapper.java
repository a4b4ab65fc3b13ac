package app.milezo.ui;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;

/**
 * Casts the loaded value to an overview; any other type throws ClassCastException.
 */
public final class OverviewMapper implements F7.l_2 {
    public final SolvotiaFragment owner;

    public OverviewMapper(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        return SolvotiaFragment.onOverviewResult(owner, (CrowdsourcingOverview) value);
    }
}
