/*
 * Kotlin Function1 that casts its argument to CrowdsourcingOverview, hands it to the held
 * fragment's handleOverview, and returns Unit, so nothing from the handler reaches the caller.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function1;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;

public final class OverviewMapper implements Function1 {
    public final SolvotiaFragment owner;

    public OverviewMapper(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        owner.handleOverview((CrowdsourcingOverview) value);
        return kotlin.Unit.INSTANCE;
    }
}
