/*
 * Function object that forwards a List to the bound view model; it differs from ReportListHandler
 * only in calling handleReportListResult.
 */
package de.weldaro.ixvilin.controller.solvotia;

import functions.UnaryFunction;

import java.util.List;

public final class ReportListResultHandler implements UnaryFunction {

    public final SolvotiaReportViewModel presenter;

    public ReportListResultHandler(SolvotiaReportViewModel solvotiaReportViewModel) {
        this.presenter = solvotiaReportViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Element types of the raw List are not checked here.
        return SolvotiaReportViewModel.handleReportListResult(this.presenter, (List) obj);
    }
}
