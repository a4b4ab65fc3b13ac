/*
 * Wraps a SolvotiaReportViewModel as a one-argument function that passes a CrowdsourcingOverview
 * to the static handleOverview and returns its result.
 */
package de.weldaro.ixvilin.controller.solvotia;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;

import functions.UnaryFunction;

public final class CrowdsourcingOverviewHandler implements UnaryFunction {

    public final SolvotiaReportViewModel presenter;

    public CrowdsourcingOverviewHandler(SolvotiaReportViewModel solvotiaReportViewModel) {
        this.presenter = solvotiaReportViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast fails with ClassCastException for any other argument type.
        return SolvotiaReportViewModel.handleOverview(this.presenter, (CrowdsourcingOverview) obj);
    }
}
