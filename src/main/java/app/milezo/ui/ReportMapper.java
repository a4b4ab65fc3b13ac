/*
 * Kotlin Function1 that casts its argument to CrowdsourcingMeldung, asks the held fragment to
 * scrollToMeldung for it, and returns Unit.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function1;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

public final class ReportMapper implements Function1 {
    public final SolvotiaFragment owner;

    public ReportMapper(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        owner.scrollToMeldung((CrowdsourcingMeldung) value);
        return kotlin.Unit.INSTANCE;
    }
}
