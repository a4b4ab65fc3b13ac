/*
 * Turns one fixed CrowdsourcingMeldung into a one-argument function that checks the argument
 * against it through SolvotiaReportViewModel.matchMeldung.
 */
package de.weldaro.ixvilin.controller.solvotia;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

import functions.UnaryFunction;

public final class CrowdsourcingMeldungHandler implements UnaryFunction {

    public final CrowdsourcingMeldung meldung;

    public CrowdsourcingMeldungHandler(CrowdsourcingMeldung crowdsourcingMeldung) {
        this.meldung = crowdsourcingMeldung;
    }

    @Override
    public final Object invoke(Object obj) {
        // Throws ClassCastException if the argument is not a CrowdsourcingMeldung.
        return SolvotiaReportViewModel.matchMeldung(this.meldung, (CrowdsourcingMeldung) obj);
    }
}
